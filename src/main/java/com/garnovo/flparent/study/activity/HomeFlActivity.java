/*
 * Shows the parent home screen as a four-column grid of menu entries fetched from the server, and
 * sends taps on those entries to other screens. Each onStart sends request code 0 through
 * pushEvent. The base class hands the reply back to onEventRunEnd, which parses it in
 * onGetMenuBack and passes it to setDataForAdapter. That method merges the two server lists into
 * one list with two locally built title rows and gives it to the adapter. userInfo is read again
 * on every refresh and is also what jumpWatchHome checks before opening watch features.
 */
package com.garnovo.flparent.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.attendance.activity.AttendanceActivity;
import com.garnovo.flparent.contacts.activity.ClassCircleActivity;
import com.garnovo.flparent.contacts.activity.ClassPhotoActivity;
import com.garnovo.flparent.study.adapter.HomeFlAdapter;
import com.garnovo.flparent.study.bean.MainMenuBean;
import com.garnovo.flparent.study.bean.MainMenuManageBean;
import com.garnovo.flparent.study.bean.NewMessageBean;
import com.garnovo.flparent.study.response.MainMenuManageResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFlActivity extends BaseActivity {
    /**
     * Student read via getUsetIfor: set in onCreate and read again by getMenuDatas, so it follows
     * the current student after each onStart. Null means no student, which stops both the menu
     * request and the watch jump.
     */
    private StudentBean userInfo;
    /**
     * Read once in onCreate; jumpWatchHome reads its watchRegister flag.
     */
    private AccountBean mUserAccount;
    private RecyclerView mHomeFlRv;
    private HomeFlAdapter mAdapter;

    private List<NewMessageBean> listNewMessages = new ArrayList<NewMessageBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_fl);
        findViewById(R.id.tv_search).setOnClickListener(mClickListener);
        mHomeFlRv = (RecyclerView)findViewById(R.id.home_fl_rv);

        userInfo = getUsetIfor();
        mUserAccount = getUserAccount();
        // Four cells per row. The adapter starts with no data and is filled only when a menu reply
        // arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);

        mHomeFlRv.setLayoutManager(gridLayoutManager);
        mAdapter = new HomeFlAdapter(null,mItemClickListener);
        mHomeFlRv.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from a screen opened from this menu, so the grid
        // is reloaded each time and not only once in onCreate.
        getData();
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    openActivity(SearchModelActivity.class);
                    break;
            }
        }
    };
    HomeFlAdapter.ItemClickListener mItemClickListener = new HomeFlAdapter.ItemClickListener() {
        @Override
        public void OnItemClickListener(int position, MainMenuBean bean) {
          // Dispatch depends only on APPCODE from the server item. Codes 0, 15 and 27 all go
          // through checkWMLogin with 0, 1 and 2; codes 5, 9 and 11 only show a toast; any code
          // not listed does nothing.
          switch (bean.getAPPCODE()){
              case 0:
                  checkWMLogin(0,HomeFlActivity.this);
                  break;
              case 1:
                  //公告
                  NotificationActivity.launch(HomeFlActivity.this);
                  break;
              case 10:
                  EvaluateDetailsActivity.launch(HomeFlActivity.this);
                  break;
              case 2:
                  //请假
                  LeaveAcitivty.launch(HomeFlActivity.this);
                  break;
              case 3:
                  //成绩
                  ScoreCheckActivity.launch(HomeFlActivity.this, -1);
                  break;
              case 4:
                  openActivity(ContactsActivity.class);
                  break;
              case 5:
                  //班级管理
                  SysUtil.showShortToast(HomeFlActivity.this,"班级管理");
                  break;
              case 11:
                  SysUtil.showShortToast(HomeFlActivity.this,"公物维修");
                  break;
              case 9:
                  SysUtil.showShortToast(HomeFlActivity.this,"公物报修");
                  break;
              case 12:
                  //考勤
                  openActivity(AttendanceActivity.class);
                  break;
              case 15:
                  checkWMLogin(1,HomeFlActivity.this);
                  break;
              case 27:
                  checkWMLogin(2,HomeFlActivity.this);
                  break;
              case 17:
                  Intent mClassPhotoActivity = new Intent(HomeFlActivity.this, ClassPhotoActivity.class);
                  startActivity(mClassPhotoActivity);
                  break;
              case 16:
                  Intent mClassCircleIntent = new Intent(HomeFlActivity.this, ClassCircleActivity.class);
                  startActivity(mClassCircleIntent);
                  break;
              // Takes the same path as any other watch jump, so the student and watch-registration
              // checks in jumpWatchHome apply.
              case 28:
                  jumpWatchHome(0);
                  break;
              case 31:
                  // Opens the help web page with the whole bean, but only when it has a non-empty
                  // APP_URL; otherwise the tap does nothing.
                  if (!TextUtils.isEmpty(bean.getAPP_URL()))
                      WebViewForHelpActivity.launch(HomeFlActivity.this, bean);
                  break;
              default:
                  break;
          }

        }
    };
    private void getData(){
        getMenuDatas(true);
    }
    /**
     * 跳转手表
     */
    public void jumpWatchHome(int jumpType) {
        // Checks run in order: no student gives one toast, a watchRegister of exactly "1" hands
        // off to loginWatch with the student, and any other value, null included, gives a second
        // toast.
        if (userInfo == null) {
            SysUtil.showShortToast(this, "请添加学生");
        } else if ("1".equals(mUserAccount.watchRegister)) {
            loginWatch(jumpType, userInfo, this);
        } else {
            SysUtil.showShortToast(this, "请开通手表设备");
        }
    }
    /**
     * 获取菜单数据
     */
    private void getMenuDatas(boolean boo){
        // Reads the student again so a change made elsewhere is picked up; with no student nothing
        // is sent and the grid keeps its current content.
        userInfo = getUsetIfor();
        if (userInfo != null){
            Map<String, String> map = new HashMap<String, String>();
            map.put("UserType", "0");
            StudentBean usetIfor = getUsetIfor();
            if(usetIfor != null){
                String fk_userid = usetIfor.FK_USERID;
                map.put("StudentUserID", fk_userid);
            }

            // Request code 0 is the key onEventRunEnd switches on to send the reply to
            // onGetMenuBack; the boolean is passed straight through from getData, which always
            // gives true.
            pushEvent(0, boo, HttpURL.HTTP_GetAppModel3, map);
        }
    }
    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        // Only code 0 is handled here; other codes get just the base class behaviour.
        switch (code){
            case 0:
                //菜单
                onGetMenuBack(event);
                break;
        }
    }

    /**
     * 菜单数据
     * @param json
     */
    private void onGetMenuBack(String json){
        MainMenuManageResponse res = ParseUtils.parseJson(json,MainMenuManageResponse.class);
        // A reply without a MYMODE list counts as failure: the server message, if any, is shown as
        // a toast and the adapter keeps whatever it showed before.
        if (res != null && res.getResponse() != null && res.getResponse().getMYMODE() != null){
            MainMenuManageBean response = res.getResponse();
            setDataForAdapter(response);
        }else {
            if (res != null && !TextUtils.isEmpty(res.getMsg())){
                SysUtil.showShortToast(HomeFlActivity.this , res.getMsg());
            }
        }
    }
    @Override
    public void onExceptionEolor(int code, String event) {
        // Errors are left to the base class; the grid is not cleared.
        super.onExceptionEolor(code, event);
    }
    private void setDataForAdapter(MainMenuManageBean response){
        // Items are split by ISTATIC: value 1 goes to mBeanList00 and every other value to
        // mBeanList01. Each keeps server order, with MYMODE entries before OTHERMODE entries.
        List<MainMenuBean> mBeanList = new ArrayList<MainMenuBean>();
        List<MainMenuBean> mBeanList00 = new ArrayList<MainMenuBean>();
        List<MainMenuBean> mBeanList01 = new ArrayList<MainMenuBean>();

        MainMenuBean menuBean0 = new MainMenuBean();
        // This row and menuBean1 are built locally, not taken from the server; only their ISTATIC
        // and APPNAME are set.
        menuBean0.setISTATIC(10010);//自定义一个类型作为分割数据
        menuBean0.setAPPNAME("常用应用");// 常用应用
        // onGetMenuBack checks only MYMODE for null; a null OTHERMODE is skipped in the second loop.
        List<MainMenuBean> mymode = response.getMYMODE();
        List<MainMenuBean> othermode = response.getOTHERMODE();

        for (int i = 0; i < mymode.size(); i++) {
            MainMenuBean mainMenuBean = mymode.get(i);
            int istatic = mainMenuBean.getISTATIC();
            if (1 == istatic) {
                mBeanList00.add(mainMenuBean);
            }else {
                mBeanList01.add(mainMenuBean);
            }
        }
        for (int i = 0; othermode != null && i < othermode.size(); i++) {
            MainMenuBean mainMenuBean = othermode.get(i);
            int istatic = mainMenuBean.getISTATIC();
            if (1 == istatic) {
                mBeanList00.add(mainMenuBean);
            }else {
                mBeanList01.add(mainMenuBean);
            }
        }

        MainMenuBean menuBean1 = new MainMenuBean();
        menuBean1.setISTATIC(10086);//自定义一个类型作为分割数据
        menuBean1.setAPPNAME("其他应用");//  其他应用

        // Worked example: MYMODE [A(1), B(0)] and OTHERMODE [C(1)] give [title 10010, A, C, title
        // 10086, B]. Both title rows are added even when their section is empty.
        mBeanList.add(menuBean0);

        mBeanList.addAll(mBeanList00);

        mBeanList.add(menuBean1);

        mBeanList.addAll(mBeanList01);

        mAdapter.showNewData(mBeanList);
    }


}
