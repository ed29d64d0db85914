/*
 * Shows a student's attendance statistics in five categories (all, late, leaving early, absent,
 * other), each with a count and a list of records. The student id must arrive in the launch
 * extras; without it the screen shows a toast and closes before any view setup. One request tagged
 * 0 fetches all categories at once. The reply is stored in historyAttendancBean, the counts are
 * written, and tab 0 is selected. Switching tabs only refills listDatas from the stored reply
 * without a new request, and tapping a row opens the detail screen for that record.
 */
package com.garnovo.flparent.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.attendance.adapter.HistoryAttendanceAdapter;
import com.garnovo.flparent.attendance.bean.HistoryAttendancBean;
import com.garnovo.flparent.attendance.response.HistoryAttendancResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_history;
    /**
     * These three lists are parallel and indexed by category (0 all, 1 late, 2 early, 3 absent, 4
     * other); onSelectStatus and setAttendanceData rely on exactly five entries in this order.
     */
    private List<LinearLayout> listLinearLayout = new ArrayList<>();
    private List<TextView> listTvTip = new ArrayList<>();
    private List<TextView> listTvNumber = new ArrayList<>();
    private HistoryAttendanceAdapter mAdapter;
    /**
     * Null until a reply has been parsed; every tab switch reads from it.
     */
    private HistoryAttendancBean historyAttendancBean; //所有考勤记录
    /**
     * List given to the adapter, holding only the selected category's records; its positions are
     * the ones onItemClick receives.
     */
    private List<HistoryAttendancBean.HistoryDetails> listDatas = new ArrayList<>();//当前显示数据
    private String studentId ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);
        // Views are set up only when a non-empty studentId exists, so the later methods can rely
        // on it.
        if(getIntentData()) {
            initViews();
            initEvents();
            init();
            getNetDatas();
        }else{
            SysUtil.showShortToast(this,"初始化错误！");
            finish();
        }

    }
    private boolean getIntentData(){
        Bundle bundle = null;
        if(getIntent()!= null){
            bundle = getIntent().getExtras();
        }
        if(bundle!=null){
            studentId =bundle.getString("studentId","");
        }
        // A missing bundle or key leaves studentId as the empty string, so this returns false.
        return !ValidateUtil.isEmpty(studentId);
    }

    private void getNetDatas(){
        // Repeats the empty check because this is also called from the retry click.
        if(!ValidateUtil.isEmpty(studentId)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("UserID", studentId);
            pushEvent(0, HttpURL.HTTP_GetAttendStatisWithStudent, map);
        }
    }
    private void initViews() {
        LinearLayout ll_total = findViewById(R.id.ll_total);
        TextView tv_total_number_tip = findViewById(R.id.tv_total_number_tip);
        TextView tv_total_number = findViewById(R.id.tv_total_number);
        LinearLayout ll_delay = findViewById(R.id.ll_delay);
        TextView tv_delay_number_tip = findViewById(R.id.tv_delay_number_tip);
        TextView tv_delay_number = findViewById(R.id.tv_delay_number);
        LinearLayout ll_leave_early = findViewById(R.id.ll_leave_early);
        TextView tv_leave_early_number_tip = findViewById(R.id.tv_leave_early_number_tip);
        TextView tv_leave_early_number = findViewById(R.id.tv_leave_early_number);
        LinearLayout ll_absenteeism = findViewById(R.id.ll_absenteeism);
        TextView tv_absenteeism_number_tip = findViewById(R.id.tv_absenteeism_number_tip);
        TextView tv_absenteeism_number = findViewById(R.id.tv_absenteeism_number);
        LinearLayout ll_exception = findViewById(R.id.ll_exception);
        TextView tv_exception_number_tip = findViewById(R.id.tv_exception_number_tip);
        TextView tv_exception_number = findViewById(R.id.tv_exception_number);

        // The order of these adds fixes each category's index; reordering them would change which
        // list a tab shows.
        listLinearLayout.add(ll_total);
        listLinearLayout.add(ll_delay);
        listLinearLayout.add(ll_leave_early);
        listLinearLayout.add(ll_absenteeism);
        listLinearLayout.add(ll_exception);

        listTvNumber.add(tv_total_number);
        listTvNumber.add(tv_delay_number);
        listTvNumber.add(tv_leave_early_number);
        listTvNumber.add(tv_absenteeism_number);
        listTvNumber.add(tv_exception_number);

        listTvTip.add(tv_total_number_tip);
        listTvTip.add(tv_delay_number_tip);
        listTvTip.add(tv_leave_early_number_tip);
        listTvTip.add(tv_absenteeism_number_tip);
        listTvTip.add(tv_exception_number_tip);

        lv_history  = findViewById(R.id.lv_history);
    }

    private void initEvents() {
        for (int i = 0; i < listLinearLayout.size(); i++) {
            listLinearLayout.get(i).setOnClickListener(this);
        }
        lv_history.setOnItemClickListener(this);
    }

    private void init() {
        setBackListener();
        setDefinedTitle("考勤历史");
        mAdapter = new HistoryAttendanceAdapter(this,listDatas,R.layout.item_history_attendance);
        lv_history.setAdapter(mAdapter);
    }
    /**
     *i=0 全部考勤，
     * 1=迟到
     * 2=早退，
     * 3=缺勤和
     * 4=异常
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_total://全部
                onSelectStatus(0);
                break;
            case R.id.ll_delay://迟到
                onSelectStatus(1);
                break;
            case R.id.ll_leave_early://早退
               onSelectStatus(2);
                break;
            case R.id.ll_absenteeism://缺勤
                onSelectStatus(3);
                break;
            case R.id.ll_exception://异常
                onSelectStatus(4);
                break;
            // Reloads all statistics when the view with id no_data_tv_text_btn is clicked; the
            // selected tab is reset to 0 when the reply arrives.
            case R.id.no_data_tv_text_btn:
                getNetDatas();
                break;
        }
    }
    /**
     * Clears the selected state on all five number and tip views, marks the pair at i, then
     * rebuilds the list; for example, i = 2 highlights the early-leave pair and shows the EARLY
     * records. i must be in 0..4.
     */
    private void  onSelectStatus(int i){
        for (int j =0; j<5; j++) {
            listTvNumber.get(j).setSelected(false);
            listTvTip.get(j).setSelected(false);
        }
        listTvNumber.get(i).setSelected(true);
        listTvTip.get(i).setSelected(true);
        updateDataSource(i);
    }
    private void updateDataSource(int position){
        // A tab tapped before any reply arrives finds no stored data and shows the empty state
        // instead of reading the null bean.
        if(historyAttendancBean ==null){
            lv_history.setVisibility(View.GONE);
            noDataShow(0,this);
            return ;
        }
        // Cleared before the switch, so a category that is null or has no DETAILS leaves the list
        // empty rather than keeping the previous tab's rows.
        listDatas.clear();
        switch (position){
            case 0://全部
                HistoryAttendancBean.History allLate =historyAttendancBean.getALL();
                if(allLate!=null && allLate.getDETAILS()!=null && allLate.getDETAILS().size()>0){
                    listDatas.addAll(allLate.getDETAILS());
                }
                break;
            case 1://迟到
                HistoryAttendancBean.History lateHistory = historyAttendancBean.getLATE();
                if(lateHistory!=null && lateHistory.getDETAILS()!=null && lateHistory.getDETAILS().size()>0){
                    listDatas.addAll(lateHistory.getDETAILS());
                }
                break;
            case 2://早退
                HistoryAttendancBean.History eartHistory = historyAttendancBean.getEARLY();
                if(eartHistory!=null && eartHistory.getDETAILS()!=null && eartHistory.getDETAILS().size()>0){
                    listDatas.addAll(eartHistory.getDETAILS());
                }
                break;
            case 3://缺勤
                HistoryAttendancBean.History abscencHistory = historyAttendancBean.getABSENCE();
                if(abscencHistory!=null && abscencHistory.getDETAILS()!=null && abscencHistory.getDETAILS().size()>0){
                    listDatas.addAll(abscencHistory.getDETAILS());
                }
                break;
            case 4://异常
                HistoryAttendancBean.History exceptHistory = historyAttendancBean.getOTHER();
                if(exceptHistory!=null && exceptHistory.getDETAILS()!=null && exceptHistory.getDETAILS().size()>0){
                    listDatas.addAll(exceptHistory.getDETAILS());
                }
                break;
        }
        // The adapter is notified before visibility changes, so the list is current when shown; a
        // non-empty result passes its size to noDataShow and shows the list, while an empty one
        // hides the list and passes 0.
        mAdapter.notifyDataSetChanged();
       if(listDatas.size()>0){
           noDataShow(listDatas.size(),this);
           lv_history.setVisibility(View.VISIBLE);
       }else{
           lv_history.setVisibility(View.GONE);
           noDataShow(0,this);
       }
    }

    @Override
    public void onEventRunEnd(int what, String result) {
        super.onEventRunEnd(what, result);
        switch (what) {
            case 0:
                onGetHistoryDataBack(result);
                break;
            default:
                break;
        }
    }
    @Override
    public void onExceptionEolor(int what, String error) {
        super.onExceptionEolor(what, error);
        // On a failed request for tag 0, the list is hidden and the empty state is shown; the
        // earlier counts and stored data are left as they were.
        switch (what) {
            case 0://获取考勤历史数据出错
                lv_history.setVisibility(View.GONE);
                noDataShow(0,this);
                break;
            default:
                break;
        }
    }
    private void onGetHistoryDataBack(String event){
        // A null parse result or a missing response keeps any earlier historyAttendancBean and
        // only shows the empty state.
        HistoryAttendancResponse res =(HistoryAttendancResponse) ParseUtils.parse(event,HistoryAttendancResponse.class);
        if (res != null && res.getResponse()!=null) {
            historyAttendancBean = res.getResponse();
            // Counts are written first and then tab 0 is selected, so every successful load resets
            // the view to all records.
            setAttendanceData();
            onSelectStatus(0);
        } else {
            lv_history.setVisibility(View.GONE);
            noDataShow(0,this);
        }
    }
    /**
     * Writes each category's COUNT as text into the matching number view, and a missing category
     * shows 0; for example, LATE with COUNT 3 displays 3 under the late tab.
     */
    private void setAttendanceData(){
        HistoryAttendancBean.History allLate =historyAttendancBean.getALL();
        if(allLate!=null){
            listTvNumber.get(0).setText(""+allLate.getCOUNT());
        }else{
            listTvNumber.get(0).setText("0");
        }
        HistoryAttendancBean.History lateHistory = historyAttendancBean.getLATE();
        if(lateHistory!=null){
            listTvNumber.get(1).setText(""+lateHistory.getCOUNT());
        }else{
            listTvNumber.get(1).setText("0");
        }
        HistoryAttendancBean.History eartHistory = historyAttendancBean.getEARLY();
        if(eartHistory!=null){
            listTvNumber.get(2).setText(""+eartHistory.getCOUNT());
        }else{
            listTvNumber.get(2).setText("0");
        }
        HistoryAttendancBean.History abscencHistory = historyAttendancBean.getABSENCE();
        if(abscencHistory!=null){
            listTvNumber.get(3).setText(""+abscencHistory.getCOUNT());
        }else{
            listTvNumber.get(3).setText("0");
        }
        HistoryAttendancBean.History exceptHistory = historyAttendancBean.getOTHER();
        if(exceptHistory!=null){
            listTvNumber.get(4).setText(""+exceptHistory.getCOUNT());
        }else{
            listTvNumber.get(4).setText("0");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes listDatas, which holds only the selected category, so the record opened
        // is the one shown in that row; studentId is passed along with it.
        HistoryAttendanceDetailsActivity.launch(this,listDatas.get(position),studentId);
    }

    /**
     * Opens this screen only with a non-empty studentId; an empty one only shows a toast, matching
     * the check in getIntentData.
     */
    public static void launch(BaseActivity  activity,String studentId) {
       if(!ValidateUtil.isEmpty(studentId)) {
           Bundle b = new Bundle();
           b.putString("studentId", studentId);
           activity.openActivity(AttendanceHistoryActivity.class, b);
       }else {
           SysUtil.showShortToast(activity,"初始化错误！");
       }
    }
}
