package com.garnovo.flparent.personal_center.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.garnovo.flparent.contacts.activity.ClassCircleActivity;
import com.garnovo.flparent.contacts.activity.ClassPhotoActivity;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.DrumStatisticsBean;
import com.garnovo.flparent.activity.bean.DrumStatisticsNew;
import com.garnovo.flparent.activity.bean.FacilityLoginBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.UserInfoBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.flparent.activity.bean.WMUserInforBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.flparent.personal_center.interfaces.UserCenterStudentItemClick;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;
import com.garnovo.flparent.view.ListViewEx;
import com.garnovo.flparent.view.dialog.OneDayFirstLoginTipDialog;
import com.garnovo.flparent.view.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：个人中心界面
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, ImLogin, TagAliasCallback,
        UserCenterStudentItemClick, ChangeStudentBroadCastHandler.onReceiveStudentChangeListener {

    private TextView title;
    private LinearLayout syllabusLl;
    private LinearLayout classCircleLl;
    private LinearLayout classaPhotoLL;
    private Context context;
    private LinearLayout stuAdd;
    private ListViewEx students;
    private LinearLayout stuLL;
    private StudentAdapter studentAdapter;
    private String currentUserId = "";

    private List<StudentBean> studentBeans;

    //当前用户信息
    private StudentBean userInfo;
    private LoginPresenter loginPresenter;
    private StudentBean oldUserInfo;
    private ProgressDialog progress;
    private RelativeLayout rlParentInfo;
    public static final String TO_INTEGRAL_AMLL_ACTIVITY_KEY = "TO_INTEGRAL_AMLL_ACTIVITY_KEY";
    private String mac;
    private AccountBean accountBean;
    /**
     * 切换学生帮组
     */
    private ChangeStudentBroadCastHandler changeStudentBroadCastHandler;
    //跳转到用户信息界面的requestCode
    private static final int REQUEST_USER_INFO = 111;
    //跳到添加孩子界面
    private static final int REQUEST_TO_ADD_CHILE = 212;
    //跳到个人信息界面
    public static final String TO_USER_INFO_ACTIVITY_KRY = "to_user_info_key";

    //记录跳转到用户信息界面的学生位置
    private int currentToUserInfoActivityPosition;
    //activity是否是暂停状态
    private boolean activityIsPause = true;

    private OneDayFirstLoginTipDialog oneDayFirstLoginTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userren);
        findView();
        setListener();
        initData();
        getMacAddress(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityIsPause = false;
        loadDrumStatistics();
    }

    @Override
    protected void onPause() {
        activityIsPause = true;
        super.onPause();
        if (oneDayFirstLoginTipDialog != null && oneDayFirstLoginTipDialog.isShowing()) {
            oneDayFirstLoginTipDialog.dismiss();
        }
    }

    /**
     * 加载未读消息数量
     */
    private void loadDrumStatistics() {
        //加载未读消息总个数
        if (!ValidateUtil.isEmpty(studentBeans)) {
            Map<String, String> event = new HashMap<>();
            event.put("UserArray", gson.toJson(getStudentIds()));
            event.put("UserType", String.valueOf(0));
            pushEvent(1, false, HttpURL.HTTP_NewAccountNumber, event);
        }
    }

    private List<String> getStudentIds() {
        List<String> studentIds = new ArrayList<>();
        for (StudentBean id : studentBeans) {
            studentIds.add(id.getFK_USERID());
        }
        return studentIds;
    }

    private void initData() {
        title.setText("个人中心");
        userInfo = getUsetIfor();
        title.setTextColor(getResources().getColor(R.color.white));
        changeStudentBroadCastHandler = new ChangeStudentBroadCastHandler(this);
        changeStudentBroadCastHandler.registerBroadCastReceiver(this);
        refreshStudentView();
    }


    private void setListener() {
        syllabusLl.setOnClickListener(this);
        classCircleLl.setOnClickListener(this);
        classaPhotoLL.setOnClickListener(this);
        rlParentInfo.setOnClickListener(this);
        stuAdd.setOnClickListener(this);
        findViewById(R.id.rl_system_message).setOnClickListener(this);
    }

    private void findView() {
        context = this;
        findViewById(R.id.tab_title).setBackgroundColor(getResources().getColor(R.color.text_green_tv));
        title = (TextView) findViewById(R.id.title);
        syllabusLl = (LinearLayout) findViewById(R.id.personal_ll_syllabus);
        classCircleLl = (LinearLayout) findViewById(R.id.personal_ll_classcircle);
        classaPhotoLL = (LinearLayout) findViewById(R.id.personal_ll_classaPhoto);
        rlParentInfo = (RelativeLayout) findViewById(R.id.rl_parent_info);
        stuAdd = (LinearLayout) findViewById(R.id.user_center_ll_stu_add);
        stuLL = (LinearLayout) findViewById(R.id.user_center_ll_stu);
        students = (ListViewEx) findViewById(R.id.user_center_lv_stu);
        findViewById(R.id.rl_account_manage).setOnClickListener(this);
        findViewById(R.id.rl_about_us_and_help).setOnClickListener(this);
        findViewById(R.id.rl_my_collect).setOnClickListener(this);
        findViewById(R.id.ll_integral).setOnClickListener(this);
        findViewById(R.id.ll_book_manage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_center_ll_stu_add:
                //添加孩子
                int accountStatus = getAccountStatus();
                if (accountStatus == 0) {
                    showDialogByAccountStatus();
                } else {
                    Intent intent = new Intent(this, AddChildActivity.class);
                    startActivityForResult(intent, REQUEST_TO_ADD_CHILE);
                }
                break;
            case R.id.personal_ll_syllabus:
                SysUtil.showShortToast(this, "敬请期待！");
                break;
            case R.id.personal_ll_classcircle:
            case R.id.personal_ll_classaPhoto:
                //班级圈、班级相册
                if (getAccountStatus() == 0) {
                    showDialogByAccountStatus();
                } else {
                    openActivity(v.getId() == R.id.personal_ll_classcircle ? ClassCircleActivity.class : ClassPhotoActivity.class);
                }
                break;
            case R.id.rl_my_collect:
                //跳转到我的收藏界面
                openActivity(MyCollectActivity.class);
                break;
            case R.id.rl_system_message:
                int accountStatus0 = getAccountStatus();
                if (accountStatus0 == 0) {
                    showDialogByAccountStatus();
                } else {
                    openActivity(SystemMessageActivity.class);
                }

                break;
            case R.id.rl_parent_info:
                //跳转到家长个人中心界面
                int accountStatus1 = getAccountStatus();
                if (accountStatus1 == 0) {
                    showDialogByAccountStatus();
                } else {
                    openActivity(ParentCenterActivity.class);
                }
                break;
            case R.id.rl_account_manage:
                //跳转到账号管理界面
                int accountStatus2 = getAccountStatus();
                if (accountStatus2 == 0) {
                    showDialogByAccountStatus();
                } else {
                    openActivity(AccountManageActivity.class);
                }
                break;
            case R.id.rl_about_us_and_help:
                //跳转到关于我们与帮助界面
                openActivity(AboutUsAndHelpActivity.class);
                break;
            case R.id.ll_book_manage:
                //网墨login
                checkWMLogin(3, this);
                break;
            case R.id.ll_integral:
                //跳转到积分商场界面
                if (userInfo != null) {
                    openActivity(IntegralMallActivity.class);
                } else {
                    showDialogByAccountStatus();
                }
                break;

        }
    }

    @Override
    public void onClickHeadIconListener(View v, final StudentBean bean, int position) {
        // 跳转到学生个人信息界面
        currentToUserInfoActivityPosition = position;
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra(TO_USER_INFO_ACTIVITY_KRY, bean);
        startActivityForResult(intent, REQUEST_USER_INFO);

    }

    /**
     * 获取mac地址
     */
    public void getMacAddress(Application application) {
        final WifiManager wm = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        if(info != null && info.getMacAddress() != null){
            mac = info.getMacAddress();
        }else{
            if (!wm.isWifiEnabled()) {
                wm.setWifiEnabled(true);
            }
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for(int i = 0 ;i < 10 ; i++){
                        WifiInfo info = wm.getConnectionInfo();
                        if(info != null && info.getMacAddress() != null){
                            mac = info.getMacAddress();
                            break;
                        }
                        SystemClock.sleep(300);
                    }

                }
            }).start();
        }
    }

    @Override
    public void onClickBodyListener(View v, final StudentBean bean, int position) {
        // 切换学员

        if(bean == null || userInfo == null){
            SysUtil.showShortToast(context, R.string.data_eorr_);
            return;
        }
        if(TextUtils.equals(bean.getFK_USERID(), userInfo.getFK_USERID())){
            return;
        }
        showMyselfProgress();
        oldUserInfo = userInfo;
        userInfo = bean;
        studentAdapter.setSelectId(userInfo.getFK_USERID());
        studentAdapter.notifyDataSetChanged();
        onSuccess();

    }



    @Override
    public void onEventRunEnd(int eventType, String result) {
        super.onEventRunEnd(eventType, result);
        switch (eventType) {
            case 1:

                //判断未读消息数量、
                DrumStatisticsNew statistics = gson.fromJson(result, DrumStatisticsNew.class);
                if (statistics != null && 200 == statistics.code && !ValidateUtil.isEmpty(statistics.response)) {
                    List<DrumStatisticsBean> beans = statistics.response;
                    if (!ValidateUtil.isEmpty(studentBeans)) {
                        for (DrumStatisticsBean drumStatisticsBean : beans) {
                            for (int i = 0; i < studentBeans.size(); i++) {
                                if (TextUtils.equals(drumStatisticsBean.getUSERID(), studentBeans.get(i).getFK_USERID())) {
                                    if (drumStatisticsBean.getCOUNTNUM() > 0) {
                                        studentBeans.get(i).setHaveMsg(true);
                                    } else {
                                        studentBeans.get(i).setHaveMsg(false);
                                    }
                                    break;
                                }
                            }
                        }
                        studentAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4:
                UserInfoBean response = gson.fromJson(result, UserInfoBean.class);
                if (response != null && response.code == 200 && response.response != null && !ValidateUtil.isEmpty(response.response.ALLSTUDENT)) {
                    //获取到学生信息之后,保存,重新登录IM,刷新UI
                    PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(initStuInfor(response)));
                    PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", gson.toJson(userInfo));
                    IMManager.getInstance().logout();
                    loginPresenter.setUser(String.valueOf(36862), String.valueOf(1400165475), String.valueOf(userInfo.getFK_USERID()));
                    loginPresenter.longin(userInfo.getFK_USERID(), "aaaaaa");
                    refreshStudentView();
                }
                break;
            case 5:
                //获取毕业学校和URL
                getGraduationAndUrlBack(result);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int eventType, String errorMessage) {
        super.onExceptionEolor(eventType, errorMessage);
        switch (eventType) {
            case 5:
                mApplication.wmGraduationAndUrllist = null;
                break;
        }
    }

    private void getGraduationAndUrlBack(String result) {
        StudentBean info = initLocalUserInfo();
        GraduationAndUrlResponse res = ParseUtils.parseJson(result, GraduationAndUrlResponse.class);
        //本地保存
        if (res != null && res.getResponse() != null && res.getResponse().size() > 0 && info != null) {
            PreferencesService.setSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=" + info.getPARENT_USERID(), result);
            mApplication.wmGraduationAndUrllist = (List) res.getResponse();
        } else {
            mApplication.wmGraduationAndUrllist = null;
        }
    }

    private void getFacilityLoginSSK() {
        Map<String, String> map = new HashMap<>();
        map.put("ua", System.getProperty("http.agent"));
        map.put("mac", !ValidateUtil.isEmpty(mac)?mac : SysUtil.getUniqueRandom());
        httpGet(0, "/index.php?r=dsapi/user/login", map, null, false);
    }

    private void refreshStudentView() {
        if (userInfo != null) {
            loginPresenter = new LoginPresenter(this);
            progress = new ProgressDialog(context);
            progress.setText("切换中...");
            studentAdapter = new StudentAdapter();
            studentAdapter.setItemClick(this);
            studentAdapter.setSelectId(userInfo.getFK_USERID());
            students.setAdapter(studentAdapter);
            //先从sp中获取出来
            studentBeans = getStudentsInfor();
            if (!ValidateUtil.isEmpty(studentBeans)) {
                studentAdapter.replaceAll(studentBeans);
            }
        }
    }


    private List<StudentBean> initStuInfor(UserInfoBean response) {
        List<StudentBean> studentList = response.response.ALLSTUDENT;
        for (StudentBean studentBean : studentList) {
            studentBean.setACCOUNT(accountBean.getUserName());
            studentBean.setPASSWROD(accountBean.getPasswd());
            if (!TextUtils.isEmpty(currentUserId) && currentUserId == studentBean.getFK_USERID()) {
                userInfo = studentBean;
            }
        }
        if (userInfo == null) {
            userInfo = studentList.get(0);
        }
        return studentList;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_USER_INFO:
                //再UI界面修改信息 确定之后，直接返回到主界面 更新学生信息
                if (data != null) {
                    StudentBean info = (StudentBean) data.getSerializableExtra(TO_USER_INFO_ACTIVITY_KRY);
                    if (info != null) {
                        StudentBean bean = studentBeans.get(currentToUserInfoActivityPosition);
                        bean.setPHOTOURL(info.getPHOTOURL());
                        bean.setADDRESS(info.getADDRESS());
                        bean.setACCOUNT(info.getACCOUNT());
                        studentAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_TO_ADD_CHILE:
                if (data != null) {
                    StudentBean studentBean = (StudentBean) data.getSerializableExtra("student_info");
                    if (studentBean != null) {
                        List<StudentBean> studentsInfor = getStudentsInfor();
                        if (studentsInfor != null) {
                            studentsInfor.add(studentBean);
                        } else {
                            studentsInfor = new ArrayList<>();
                            studentsInfor.add(studentBean);
                        }
                        if (userInfo != null) {
                            boolean isHaveCurrentUser = false;
                            for (int i = 0; i < studentsInfor.size(); i++) {
                                StudentBean stu = studentsInfor.get(i);
                                if (TextUtils.equals(stu.getFK_USERID(), userInfo.getFK_USERID())) {
                                    isHaveCurrentUser = true;
                                    break;
                                }
                            }
                            if (!isHaveCurrentUser) {
                                userInfo = studentsInfor.get(0);
                            }
                        }
                        if (userInfo == null) {
                            userInfo = studentsInfor.get(0);
                        }
                        PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(studentsInfor));
                        refreshStudentView();
                        if (TextUtils.equals(studentBean.getFK_USERID(), userInfo.getFK_USERID())) {
                            showMyselfProgress();
                            IMManager instance = IMManager.getInstance();

                            instance.logout();
                            getUserAccount();

                            loginPresenter.setUser(String.valueOf(36862), String.valueOf(1400165475), String.valueOf(userInfo.getPARENT_USERID()));
                            loginPresenter.longin(userInfo.getPARENT_USERID(), "aaaaaa");
                        }
                        getGraduationAndUrl();
                    }
                }
                break;

        }
    }

    private void getGraduationAndUrl() {
        stuLL.postDelayed(new Runnable() {
            @Override
            public void run() {
                StudentBean info = initLocalUserInfo();
                if (info != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("UserType", "0");
                    map.put("UserID_ParentID", "" + info.getPARENT_USERID());
                    pushEvent(5, false, HttpURL.HTTP_GetGraduationAndUrl, map);
                } else {
                    String parentId = getParentId();
                    if (!TextUtils.isEmpty(parentId)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("UserType", "0");
                        map.put("UserID_ParentID", "" + parentId);
                        pushEvent(5, false, HttpURL.HTTP_GetGraduationAndUrl, map);
                    }
                }


            }
        }, 2000);
    }

    /**
     * 获取当前家长账号的所有关联学生信息
     */
    private void getStudentsInfoOfParent(String id) {
        WMUserInforBean wmDta = getWMUserInforDate();
        if (wmDta != null && wmDta.getData() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", id);
            httpGet(6, "/index.php?r=dsapi/system/getRelevance", map, new HashMap<String, String>());
        }
    }

    //网墨登录
    @Override
    public void getSuccess(int eventType, String result) {
        super.getSuccess(eventType, result);
        switch (eventType) {
            case 0:
                adviceLoginWmBack(result);
                break;
            case 2:
                userLoginWmBack(result);
                break;
            case 6:
                getStudentInfoOfParentBack(result);
                break;
        }
    }

    private void userLoginWmBack(String result) {
        try {
            WMUserInforBean login = gson.fromJson(result, WMUserInforBean.class);
            if (login != null && login.getStatus() == 0) {
                PreferencesService.setSetting_Str(this, "KEY_USER_PARENT_INFOR_DATA", result);
                //获取当前用户的所有关联的孩子
                if (login.getData() != null) {
                    getStudentsInfoOfParent("" + login.getData().getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 机具获取School special key 登录
     */
    private void adviceLoginWmBack(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                FacilityLoginBean login = gson.fromJson(result, FacilityLoginBean.class);
                FacilityLoginBean bean = getSSK();
                if (bean != null && !TextUtils.isEmpty(bean.getSsk())) {
                    if (login != null && !bean.getSsk().equals(login.getSsk())) {
                        PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
                    }
                } else {
                    PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
                }
            }
            loginToWMService();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登录到网墨接口
     */
    private void loginToWMService() {
        AccountBean userAccount = getUserAccount();
        if (userAccount != null) {
            Map<String, String> map = new HashMap<>();
            map.put("name", userAccount.getUserName());
            map.put("pwd", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
            map.put("rememberme", "0");
            map.put("type", "0");
            httpPOST(2, "/index.php?r=dsapi/user/signin", new HashMap<String, String>(), map, false);
        }
    }

    private void getStudentInfoOfParentBack(String result) {
        StudentBean bean = initLocalUserInfo();
        if (bean != null) {
            WMStudentInfoOfParentResponse res = ParseUtils.parseWMJson(result, WMStudentInfoOfParentResponse.class);
            if (res != null && res.getStatus() == 0 && res.getData() != null && res.getData().size() > 0) {
                //保存到本地
                PreferencesService.setSetting_Str(this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=" + bean.getPARENT_USERID(), result);
                saveWmStudentInfo((List) res.getData(), bean.getFK_USERID());
            }
        }
    }

    private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> listStudentInfo, String mUserID) {
        for (WMStudentInfoOfParentBean temStudent : listStudentInfo) {
            if (TextUtils.equals(temStudent.getOutsideuid(), mUserID)) {
                //找到了当前用户所在的这个孩子的 信息
                //保存到本地
                PreferencesService.setSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(temStudent));
                break;
            }
        }

    }

    @Override
    public void onSuccess() {
        System.out.println("IM登录成功：");
        if (!ValidateUtil.isEmpty(getToken())) {
            loginPresenter.setAliasAndTags(getLoginWatchDevices(), userInfo, this, this);
        } else {
            SysUtil.showShortToast(context, R.string.jg_reg_fail);
            closeMyselfProgress();
            switchSuccess();
        }
    }

    @Override
    public void onError(String errorInfo) {
        // 走到这，表示IM的登录失败
        //还原本地数据
        closeMyselfProgress();
        loginFailIM();
    }

    @Override
    public void gotResult(int stateCode, String alias, Set<String> tags) {
        System.out.println("-----执行gotResult:" + stateCode);
        closeMyselfProgress();
        switchSuccess();
        if (stateCode == 0) {
            System.out.println("----设置标签和别名成功：" + alias);
            SysUtil.showShortToast(context, "切换成功!");

        } else {
            SysUtil.showShortToast(context, R.string.jg_reg_fail);
        }

    }

    private void switchSuccess() {
        //分组通讯录
        {
            //好友分组
            GroupFriendsInfor.getInstance().setGrouplist();
        }
        PreferencesService.setSetting_Str(context, "PARENT_CURRENT_USERID", userInfo.getFK_USERID());
        PreferencesService.removeSetting(context, "USER_PARENT_INFOR");
        PreferencesService.setSetting_Str(context, "USER_PARENT_INFOR", gson.toJson(userInfo));
        PreferencesService.removeSetting(getApplication(), "contacts_data_STU");

        //移除该学生之前的缓存数据
        PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
        //重置数据为当前切换过来的学生信息
        setCurrentWmStudentInfo(userInfo.getFK_USERID());

        //切换学生之后,发送学生切换广播
        changeStudentBroadCastHandler.sendBroadCastOnStudentChange();
        //发送登录设备到后台
        uploadDeviceInfo();
        loadDrumStatistics();
    }

    private void loginFailIM() {
        if (oldUserInfo != null) {
            userInfo = oldUserInfo;
            studentAdapter.setSelectId(userInfo.getFK_USERID());
            studentAdapter.notifyDataSetChanged();
        }
        if (oldUserInfo == null) {
            userInfo = null;
            studentAdapter.setSelectId("");
            studentAdapter.notifyDataSetChanged();
        }
        SysUtil.showShortToast(context, "切换失败，请重试");
    }


    class StudentAdapter extends SetBaseAdapter<StudentBean> {

        String selectId = "";
        UserCenterStudentItemClick itemClick;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_user_center_select_student, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StudentBean bean = (StudentBean) getItem(position);
            if (bean != null) {
                holder.setValue(bean, position);
            }
            return convertView;
        }

        public String getSelectId() {
            return selectId;
        }

        public void setSelectId(String selectId) {
            this.selectId = selectId;
            LogUtil.e("text123 selectId = " + selectId);
        }

        class ViewHolder implements View.OnClickListener {

            CircularImage headIcon;
            LinearLayout body;
            ImageView selectIcon;
            TextView name;
            TextView other;
            StudentBean bean;
            int position;


            public ViewHolder(View convertView) {
                headIcon = (CircularImage) convertView.findViewById(R.id.item_user_center_stu_iv_head);
                body = (LinearLayout) convertView.findViewById(R.id.item_user_center_stu_ll_body);
                selectIcon = (ImageView) convertView.findViewById(R.id.item_user_center_stu_iv_select);
                name = (TextView) convertView.findViewById(R.id.item_user_center_stu_tv_name);
                other = (TextView) convertView.findViewById(R.id.item_user_center_stu_tv_other);
                headIcon.setOnClickListener(this);
                body.setOnClickListener(this);
            }

            @SuppressLint("NewApi")
            public void setValue(StudentBean bean, int position) {
                this.bean = bean;
                this.position = position;
                MediaUtils.displayImageHeadicon(context, headIcon, "" + bean.getFK_USERID(), bean.getNAME(), bean.getPHOTOURL());
                name.setText("" + bean.getNAME());
                if (StudentAdapter.this.selectId.equals(bean.getFK_USERID())) {
                    LogUtil.e("text123 当前学生 selectId = " + selectId);
                    selectIcon.setVisibility(View.VISIBLE);
                    other.setTextColor(getResources().getColor(R.color.text_green_tv));
                    other.setText("当前学生");
                    other.setVisibility(View.VISIBLE);
                } else {
                    selectIcon.setVisibility(View.INVISIBLE);
                    if (bean.isHaveMsg()) {
                        other.setTextColor(getResources().getColor(R.color.text_red_tv));
                        other.setText("有新消息");
                    } else {
                        other.setTextColor(getResources().getColor(R.color.text_hei_grayn));
                        other.setText("暂无信息");
                    }
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_user_center_stu_ll_body:
                        if (itemClick != null) {
                            itemClick.onClickBodyListener(v, bean, position);
                        }
                        break;
                    case R.id.item_user_center_stu_iv_head:
                        if (itemClick != null) {
                            itemClick.onClickHeadIconListener(v, bean, position);
                        }
                        break;
                }

            }


        }

        public void setItemClick(UserCenterStudentItemClick itemClick) {
            this.itemClick = itemClick;
        }

    }

    /**
     * 显示progress
     */
    private void showMyselfProgress() {
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
    }

    /**
     * 隐藏progress
     */
    private void closeMyselfProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        changeStudentBroadCastHandler.unRegisterReceiver();
    }

    @Override
    public void onBackPressed() {
        if (!ParentApplication.getInstance().guideIsShowing) {
            super.onBackPressed();
        }

    }

    @Override
    public void onReceiveStudentChange(Context context, Intent intent) {
        //切换学生了、重置用户
        StudentBean localUser = initLocalUserInfo();
        if (localUser != null && userInfo != null && !TextUtils.equals(localUser.getFK_USERID(), userInfo.getFK_USERID())) {
            userInfo = localUser;
            studentAdapter.setSelectId(userInfo.getFK_USERID());
            studentAdapter.notifyDataSetChanged();
            loadDrumStatistics();
        }
    }
}
