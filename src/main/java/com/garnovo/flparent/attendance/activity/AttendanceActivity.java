/*
 * Shows one student's attendance records for a single day, fetched from the server and listed with
 * AttendanceHomeAdapter. onCreate reads the jump type, binds views and registers with EventBus,
 * then requests data. In normal mode the request uses the signed-in student's FK_USERID. In watch
 * mode (jumpType 1) the watch IMEI is first resolved to a student through WatchHomeFunctionApi.
 * The request is tagged 0, and its reply comes back through onEventRunEnd or onExceptionEolor with
 * that tag, which either fills the shared listAttendance or shows the no-data panel. The returned
 * card numbers are kept for the attendance-card button, and a later ModifyAttendanceEvent can
 * replace the normal card number.
 */
package com.garnovo.flparent.attendance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.attendance.adapter.AttendanceHomeAdapter;
import com.garnovo.flparent.attendance.bean.TodayAttendanceBean;
import com.garnovo.flparent.attendance.event.ModifyAttendanceEvent;
import com.garnovo.flparent.attendance.response.TodayAttendanceResponse;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeFunctionApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_function;
    private TextView tv_current_attendance_date;
    private ListView lv_attendance;
    private LinearLayout ll_current_attendnce;
    private View rl_default_no_data;
    private Button but_reload;
    private TextView tv_no_data;
    private TextView tv_refresh_tip;
    /**
     * Backing list given to mAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private List<TodayAttendanceBean.AttendanceToday> listAttendance = new ArrayList<>();
    private AttendanceHomeAdapter mAdapter;
    /**
     * Card numbers from the last reply: cardNumber is used in normal mode and can also be replaced
     * by a ModifyAttendanceEvent, while watchCardNumber is used when jumpType is 1.
     */
    private String cardNumber;
    private String watchCardNumber;
    private StudentBean userInfo;
    private int jumpType=0; //0 正常 1 使用手表设备
    /**
     * Starts as the signed-in student's id and, in watch mode, is overwritten with the id resolved
     * from the IMEI; the history screen is opened with whatever value it holds at click time.
     */
    private String studentId ="";
    private String studentName ="";
    /**
     * Today's date as yyyy-MM-dd, compared as text with the reply's TIME to decide whether to
     * append the today marker.
     */
    private String strToday ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // Must run before getNetDatas, which branches on jumpType; init must also run before it
        // because it sets userInfo and strToday, which the request and its reply use.
        getIntentData();
        initViews();
        initEvents();
        init();
        getNetDatas();
        cancelNotification(10);

    }
    private void getIntentData(){
        Bundle bundle =null;
        if(getIntent()!=null){
            bundle =getIntent().getExtras();
        }
        if(bundle!=null){
            // A missing bundle or key leaves jumpType at 0, the normal path.
            jumpType = bundle.getInt("jumpType",0);
        }
    }

    private void getNetDatas(){
        // Watch mode needs a bound device with a non-empty IMEI, otherwise only a toast is shown
        // and no request is sent; in normal mode a null userInfo also sends nothing.
        if(jumpType==1){
            DevicesBean devBean = mApplication.getWatchDev();
            if(devBean!=null && !ValidateUtil.isEmpty(devBean.getImei())){
                loadAttendanceDataForWatch(devBean.getImei());
            }else{
                SysUtil.showShortToast(this,"数据有误");
            }
        }else {
            if(userInfo!=null){
                loadAttendanceData(""+userInfo.getFK_USERID());
            }
        }
    }
    /**
     * Two-step load: asks the server for the student behind the IMEI, then reuses
     * loadAttendanceData with that student's FK_USERID. A null student or an error closes the
     * progress indicator and shows a toast, so the attendance request is not sent.
     */
    private void loadAttendanceDataForWatch(String imei){
        showProgress();
        WatchHomeFunctionApi.loadStudentIDByImei(this, 1, imei, new MyHttpCallBack<StudentBean>() {
             @Override
             public void onSuccess(MyResponse res, StudentBean studentBean) {
                 if(studentBean!=null){
                     studentId =""+studentBean.getFK_USERID();
                     loadAttendanceData(studentId);
                 }else {
                     SysUtil.showShortToast(AttendanceActivity.this,"返回数据有误");
                     closeProgress();
                 }

             }

             @Override
             public void onError(String errorCode) {
                 closeProgress();
                 SysUtil.showShortToast(AttendanceActivity.this,errorCode);
             }
         }

        );
    }
    /**
     * Sends the attendance request tagged 0; its result is handled in onEventRunEnd or
     * onExceptionEolor under what == 0.
     */
    private void loadAttendanceData(String studentId){
        Map<String ,String> map = new HashMap<String,String>();
        map.put("UserID",studentId);
        pushEvent(0, HttpURL.HTTP_GetAttendInfoWithStudent,map);
    }
    private void initViews() {
        btn_function = findViewById(R.id.btn_function);
        tv_current_attendance_date = findViewById(R.id.tv_current_attendance_date);
        lv_attendance = findViewById(R.id.lv_attendance);
        ll_current_attendnce = findViewById(R.id.ll_current_attendnce);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        but_reload = findViewById(R.id.but_reload);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_refresh_tip = findViewById(R.id.tv_refresh_tip);
    }

    private void initEvents() {
        btn_function.setOnClickListener(this);
        ll_current_attendnce.setOnClickListener(this);
        but_reload.setOnClickListener(this);
    }

    private void init() {
         // studentId is preset here so the history entry has an id even before any reply arrives.
         userInfo =getUsetIfor();
        if(userInfo!=null){
            studentId=""+userInfo.getFK_USERID();
        }
        setBackListener();
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("考勤卡");
        // Paired with the unregister in onDestroy; without this registration ModifyAttendanceEvent
        // would not reach this screen.
        EventBus.getDefault().register(this);
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        strToday =sdf.format(new Date(System.currentTimeMillis()));
        tv_current_attendance_date.setText(strToday+"(今天)");
        initListView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(ModifyAttendanceEvent modifyAttendanceEvent) {
        if (modifyAttendanceEvent == null) {
            return;
        }
        cardNumber =modifyAttendanceEvent.getAttendanceCardNumber();
    }
    private void initListView() {
        mAdapter = new AttendanceHomeAdapter(this,listAttendance,R.layout.item_attendance_of_one_day);
        lv_attendance.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_current_attendnce:// 历史考勤记录
                AttendanceHistoryActivity.launch(this,studentId);
                break;
            case R.id.but_reload://重新加载
                getNetDatas();
                break;
            case R.id.btn_function://考勤卡
              // studentName comes from the reply and is null until one arrives, so an empty name
              // is passed in that case.
              String nameStr = studentName!=null?studentName:"";
                // The card screen gets the watch card number in watch mode and the normal card
                // number otherwise, plus jumpType so it knows which mode applies.
                if(jumpType==1){
                    ManageStudentAttendanceCardActivity.launch(this,watchCardNumber,nameStr,jumpType);

                }else {
                    ManageStudentAttendanceCardActivity.launch(this,cardNumber,nameStr,jumpType);

                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onEventRunEnd(int what, String result) {
        super.onEventRunEnd(what, result);
        switch (what) {
            case 0:
                onGetAttendanceBack(result);
                break;
            default:
                break;
        }
    }
    private void onGetAttendanceBack(String result){
        // A null parse result or a missing response body goes to the failure branch, which shows
        // the server's msg when present and a fixed error text otherwise.
        TodayAttendanceResponse todayAttendanceResponse = ParseUtils.parseJson(result,TodayAttendanceResponse.class);
        if(todayAttendanceResponse!=null && todayAttendanceResponse.getResponse()!=null){
            cardNumber = todayAttendanceResponse.getResponse().getCARDNO();
            watchCardNumber = todayAttendanceResponse.getResponse().getIWATCHNO();
            String  date =todayAttendanceResponse.getResponse().getTIME();
            studentName =todayAttendanceResponse.getResponse().getNAME();
            setDefinedTitle(studentName!=null?studentName:"");
            // The reply's date replaces the label set in init and keeps the today marker only when
            // it equals strToday exactly; a past day or a TIME in another format is shown as is.
            if(!TextUtils.isEmpty(date) && date.equals(strToday)){
                tv_current_attendance_date.setText(date+"(今天)");
            }else{
                tv_current_attendance_date.setText(date);
            }
            // Non-empty DETAILS replace the list contents; null or empty DETAILS show the no-data
            // panel with only the tip text and no reload button.
            if(todayAttendanceResponse.getResponse().getDETAILS()!=null && todayAttendanceResponse.getResponse().getDETAILS().size()>0) {
                rl_default_no_data.setVisibility(View.GONE);
                lv_attendance.setVisibility(View.VISIBLE);
                listAttendance.clear();
                listAttendance.addAll(todayAttendanceResponse.getResponse().getDETAILS());
                mAdapter.notifyDataSetChanged();
            }else{
                lv_attendance.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.GONE);
                but_reload.setVisibility(View.GONE);
                tv_refresh_tip.setVisibility(View.VISIBLE);
                tv_refresh_tip.setTextSize(17);
                tv_refresh_tip.setText("暂时还没有考勤信息哦！");
                rl_default_no_data.setVisibility(View.VISIBLE);
            }
        }else{
            if(todayAttendanceResponse!=null && !TextUtils.isEmpty(todayAttendanceResponse.getMsg())){
                SysUtil.showShortToast(this,todayAttendanceResponse.getMsg());
            }else{
                SysUtil.showShortToast(this,"获取考勤信息失败");
            }
            lv_attendance.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
            but_reload.setVisibility(View.GONE);
            tv_refresh_tip.setVisibility(View.VISIBLE);
            tv_refresh_tip.setTextSize(17);
            tv_refresh_tip.setText("暂时还没有考勤信息哦！");
            rl_default_no_data.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onExceptionEolor(int what, String error) {
        super.onExceptionEolor(what, error);
        switch (what) {
            case 0:
                lv_attendance.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.GONE);
                but_reload.setVisibility(View.VISIBLE);
                tv_refresh_tip.setVisibility(View.VISIBLE);
                tv_refresh_tip.setTextSize(17);
                tv_refresh_tip.setText("系统异常，请稍后重试！");
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
