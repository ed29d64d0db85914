/*
 * Shows one day's attendance detail for a student. onCreate reads a serialized HistoryDetails
 * record and a student id from the launching Bundle, builds a ListView whose header holds the date
 * and the status, then requests that day's detail. The reply arrives in onEventRunEnd, which sets
 * the title, the status text and color, and the date, and refills listDatas, the list the adapter
 * reads. launch is the entry point and refuses to open the screen without both a record and a
 * non-empty student id, the same pair getIntentData requires.
 */
package com.garnovo.flparent.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.attendance.adapter.HistoryAttendanceDetailsAdapter;
import com.garnovo.flparent.attendance.bean.HistoryAttendancBean;
import com.garnovo.flparent.attendance.bean.HistoryDetailsOneDayBean;
import com.garnovo.flparent.attendance.response.HistoryDetailsOneDayResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤信息详情页面
 */

public class HistoryAttendanceDetailsActivity extends BaseActivity {

    private ListView lv_time;
    private TextView tv_date;
    private TextView tv_status;
    /**
     * Passed to mAdapter when it is built, and afterwards only cleared and refilled, never
     * reassigned, with notifyDataSetChanged called after each refill.
     */
    private List<HistoryDetailsOneDayBean.OneDayAttendance> listDatas = new ArrayList<>();
    private View rl_no_list_data;
    private HistoryAttendanceDetailsAdapter mAdapter;
    private HistoryAttendancBean.HistoryDetails attendance; // 服务器返回的考勤记录信息
    /**
     * Bundle key used by launch to store the record and by getIntentData to read it back;
     * studentId travels the same way under the literal key "studentId".
     */
    private static final String DATA_KEY = "data_key";
    private String studentId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_attendance_details);
        // View setup and the request both dereference attendance and studentId, so they run only
        // after getIntentData has confirmed both; otherwise a toast is shown and the screen
        // closes.
        if (getIntentData()) {
            initViews();
            init();
            getNetDatas();
        } else {
            SysUtil.showShortToast(this, "初始化错误！");
            finish();
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetDatas() {
        // The request selects the day by the record's TIME for the student id from the intent; the
        // reply comes back through onEventRunEnd.
        Map<String, String> map = new HashMap<>();
        map.put("UserID", studentId);
        map.put("DateStr", attendance.getTIME());
        pushEvent(0, HttpURL.HTTP_GetAttendDetailsByTimeAndStudent , map);
    }

    /**
     * 获取 nativie 数据
     * @return true:有数据
     */
    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            attendance = (HistoryAttendancBean.HistoryDetails) bundle.getSerializable(DATA_KEY);
            studentId=bundle.getString("studentId","")  ;
        }
        // A missing Bundle leaves attendance null and studentId at its "" default, so the result
        // is false.
        return attendance != null && !ValidateUtil.isEmpty(studentId);
    }

    private void initViews() {
        lv_time = (ListView) findViewById(R.id.lv_time);
        rl_no_list_data = findViewById(R.id.rl_no_list_data);
    }

    private void init() {
        setBackListener();
        View headerView = initHeaderView();
        mAdapter = new HistoryAttendanceDetailsAdapter(this, listDatas, R.layout.item_history_attendance_details);
        // The header is added before setAdapter, the order ListView needed on older platform
        // versions; tv_date and tv_status live in this header, not in the activity layout.
        lv_time.addHeaderView(headerView);
        lv_time.setAdapter(mAdapter);
    }

    /**
     * 创建 lv 头布钱
     */
    private View initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.header_history_attendance_details, null);
        tv_date = (TextView) headerView.findViewById(R.id.tv_date);
        tv_status = (TextView) headerView.findViewById(R.id.tv_status);
        return headerView;
    }

    /**
     * 设置考勤状态
     * status:考勤状态 (0:正常, 1:迟到, 2:早退, 3：缺勤,-1异常)
     */
    private void setStatus(int status) {
        // Maps the server code to a label and color: 0 is 正常 in black, while 1, 2, 3 and -1 get
        // their labels in red. Any other value leaves tv_status with whatever text and color it
        // already had. For example, status 2 shows 早退 in red.
        if (status==0){
            tv_status.setText("正常");
            tv_status.setTextColor(getResources().getColor(R.color.text_black_tv));
        }else if (status==1){
            tv_status.setText("迟到");
            tv_status.setTextColor(getResources().getColor(R.color.text_red_tv));
        }else if (status==2){
            tv_status.setText("早退");
            tv_status.setTextColor(getResources().getColor(R.color.text_red_tv));
        }else if (status==3){
            tv_status.setText("缺勤");
            tv_status.setTextColor(getResources().getColor(R.color.text_red_tv));
        }else if (status==-1){
            tv_status.setText("异常");
            tv_status.setTextColor(getResources().getColor(R.color.text_red_tv));
        }
    }


    @Override
    public void onEventRunEnd(int eventCode, String res) {
        super.onEventRunEnd(eventCode, res);
        // This screen sends only one request, so the body is parsed directly as a one-day
        // response; a null result or a null payload leaves every view unchanged.
        HistoryDetailsOneDayResponse response = ParseUtils.parseJson(res, HistoryDetailsOneDayResponse.class);
        if (response != null && response.getResponse() != null) {
            HistoryDetailsOneDayBean oneDayBean = response.getResponse();

            // 设置 title
            String studentName = oneDayBean.getNAME();
            // A missing name becomes an empty title rather than passing null to setDefinedTitle.
            if (studentName == null) {
                studentName = "";
            }
            setDefinedTitle(studentName);

            setStatus(oneDayBean.getSTATE());//考勤状态 (0:正常, 1:迟到, 2:早退, 3：缺勤)

            tv_date.setText(oneDayBean.getTIME());
            // When details are present, the rows are replaced and the empty-state view is hidden.
            // With a null or empty list, earlier rows stay and the empty-state view is shown; on a
            // first load with empty DETAILS, that means only the header and the placeholder
            // appear.
            if (oneDayBean.getDETAILS() != null && oneDayBean.getDETAILS().size() > 0) {
                listDatas.clear();
                listDatas.addAll(oneDayBean.getDETAILS());
                mAdapter.notifyDataSetChanged();
                rl_no_list_data.setVisibility(View.GONE);
            } else {
                rl_no_list_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onExceptionEolor(int eventCode, String err) {
        super.onExceptionEolor(eventCode, err);
    }

    /**
     * 启动 Activity
     *
     * @param activitys
     * @param bean
     */
    public static void launch(BaseActivity activitys, HistoryAttendancBean.HistoryDetails bean,String studentId) {
        // Checks the same conditions as getIntentData, so the caller gets a toast instead of a
        // screen that would close at once with 初始化错误.
        if(bean == null || ValidateUtil.isEmpty(studentId)){
            SysUtil.showShortToast(activitys, "数据有误");
            return ;
        }
        Bundle b = new Bundle();
        b.putSerializable(DATA_KEY, bean);
        b.putString("studentId",studentId);
        activitys.openActivity(HistoryAttendanceDetailsActivity.class, b);
    }

}
