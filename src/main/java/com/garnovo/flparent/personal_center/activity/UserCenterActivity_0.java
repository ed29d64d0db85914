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
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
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

public class UserCenterActivity_0 extends BaseActivity implements View.OnClickListener,ImLogin,
        TagAliasCallback,UserCenterStudentItemClick,ChangeStudentBroadCastHandler.onReceiveStudentChangeListener {
    private static final int REQUEST_TO_ADD_CHILE = 212;
    public static final String TO_USER_INFO_ACTIVITY_KRY = "to_user_info_key";
    private static final int REQUEST_USER_INFO = 111;
    private LinearLayout syllabusLl, classCircleLl, classaPhotoLL;
    private RelativeLayout rlParentInfo;
    private TextView title;

    private List<StudentBean> studentBeans;

    //用户登录
    private StudentBean userInfo;
    private LinearLayout stuAdd, stuLL;
    private ListViewEx students;
    private StudentAdapter studentAdapter;
    private CircularImage mUserStudentHead;
    private TextView  mUserStudentName;
    private View mUserStudentSelectRl;
    private Context context;
    private  StudentBean  oldUserInfo;

    private ChangeStudentBroadCastHandler  changeStudentBroadCastHandler;
    private OneDayFirstLoginTipDialog oneDayFirstLoginTipDialog;
    private boolean  activityIsPause=true;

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
        activityIsPause=false;
        loadDrumStatistics();
    }
    /**
     * activityIsPause is set before super.onPause. The first-login tip dialog is dismissed when
     * leaving the screen, so it never stays attached to a paused activity.
     */
    @Override
    protected void onPause() {
        activityIsPause=true;
        super.onPause();
        if(oneDayFirstLoginTipDialog!=null&&oneDayFirstLoginTipDialog.isShowing()){
            oneDayFirstLoginTipDialog.dismiss();
        }
    }
    /**
     * 获取红点状态
     */
    private void loadDrumStatistics() {
        // Runs only when at least one student is loaded. The result arrives in onEventRunEnd with
        // event code 1.
        if(!ValidateUtil.isEmpty(studentBeans)){
            Map<String, String> map = new HashMap<>();
            map.put("UserArray",gson.toJson(getStudentIds()));
            map.put("UserType",String.valueOf(0));
            pushEvent(1,false,HttpURL.HTTP_NewAccountNumber,map);
        }
    }
    private  List<String>getStudentIds(){
        List<String>  studentIds=new ArrayList<>();
        for(StudentBean id:studentBeans){
            studentIds.add(id.getFK_USERID());
        }
        return studentIds;
    }
    private void initData() {

        title.setText("我的");


        userInfo = getUsetIfor();

        changeStudentBroadCastHandler=new ChangeStudentBroadCastHandler(this);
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
        context=this;
        title = (TextView) findViewById(R.id.title);
        syllabusLl = (LinearLayout) findViewById(R.id.personal_ll_syllabus);
        classCircleLl = (LinearLayout) findViewById(R.id.personal_ll_classcircle);
        classaPhotoLL = (LinearLayout) findViewById(R.id.personal_ll_classaPhoto);
        rlParentInfo = (RelativeLayout) findViewById(R.id.rl_parent_info);
        stuAdd = (LinearLayout) findViewById(R.id.user_center_ll_stu_add);
        stuLL = (LinearLayout) findViewById(R.id.user_center_ll_stu);
        students = (ListViewEx) findViewById(R.id.user_center_lv_stu);

        mUserStudentHead=(CircularImage) findViewById(R.id.user_center_stu_head_iv);
        mUserStudentName=(TextView) findViewById(R.id.user_student_name_tv);
        mUserStudentSelectRl=findViewById(R.id.user_student_select_rl);

        findViewById(R.id.rl_account_manage).setOnClickListener(this);
        findViewById(R.id.rl_about_us_and_help).setOnClickListener(this);
        findViewById(R.id.rl_my_collect).setOnClickListener(this);
        findViewById(R.id.ll_integral).setOnClickListener(this);
        findViewById(R.id.ll_book_manage).setOnClickListener(this);
        findViewById(R.id.user_add_rl).setOnClickListener(this);

        mUserStudentSelectRl.setOnClickListener(this);
        mUserStudentHead.setOnClickListener(this);
    }

    /**
     * Most entries are blocked with the account-status dialog when getAccountStatus() returns 0.
     * The integral mall instead checks for a non-null userInfo.
     */
    public void onClick(View v) {
        int i =  v.getId();
         if (i == R.id.user_center_ll_stu_add|| i == R.id.user_add_rl) { //添加孩子
            int accountStatus = getAccountStatus();
            if(accountStatus==0){
                showDialogByAccountStatus();
                return;
            }
            Intent intent = new Intent(this, AddChildActivity.class);
            startActivityForResult(intent, REQUEST_TO_ADD_CHILE);

        } else if(i == R.id.personal_ll_syllabus) {
            SysUtil.showShortToast(this, "敬请期待！");

        } else if(i == R.id.rl_my_collect) {
            openActivity(MyCollectActivity.class);

        }else if(i == R.id.rl_system_message) {// 系统消息
            int accountStatus = getAccountStatus();
            if (accountStatus == 0) {
                showDialogByAccountStatus();
                return;
            }
            openActivity(SystemMessageActivity.class);
        } else if(i == R.id.rl_parent_info) {// 家长中心
            int accountStatus = getAccountStatus();
            if (accountStatus == 0) {
                showDialogByAccountStatus();
                return;
            }
            openActivity(ParentCenterActivity.class);
        } else if (i == R.id.rl_account_manage) {// 账号管理
            int accountStatus = getAccountStatus();
            if (accountStatus == 0) {
                showDialogByAccountStatus();
                return;
            }
            openActivity(AccountManageActivity.class);
        } else if (i == R.id.rl_about_us_and_help) {// 关于我们与帮助
            openActivity(AboutUsAndHelpActivity.class);
        } else if (i == R.id.ll_book_manage) {// 教材与参考书
            checkWMLogin(3,this);
        } else if (i == R.id.ll_integral) {// 积分商城
            if (userInfo != null) {
                openActivity(IntegralMallActivity.class);
            } else {
                showDialogByAccountStatus();
            }
        } else if (i == R.id.user_center_stu_head_iv) {// 当前学生头像
            onClickHeadIconListener(null, userInfo, 0);
        } else if (i == R.id.user_student_select_rl) { // 选择其他家长孩子
            Intent i1 = new Intent(this, UserCenterSeleStuActivity.class);
            startActivityForResult(i1, UserCenterSeleStuActivity.RequestCode);

        }

    }

    @Override
    public void onClickHeadIconListener(View v, StudentBean bean, int position) {
        Intent i = new Intent(UserCenterActivity_0.this,UserInfoActivity.class);
        i.putExtra(TO_USER_INFO_ACTIVITY_KRY, bean);
        startActivityForResult(i,REQUEST_USER_INFO);
    }

    /**
     * 获取物理地址，未取到时先打开Wifi模块，再获取其Mac地址。
     */
    private String mac;
    /**
     * Stores the device MAC in the mac field. If it is not available right away, Wi-Fi is switched
     * on and a background thread polls up to 10 times, 300 ms apart, so for about 3 s at most.
     * Until then mac stays null, and getFacilityLoginSSK falls back to a random unique value.
     */
    public void getMacAddress(Application application){
        final WifiManager wm = (WifiManager)application.getSystemService (Context.WIFI_SERVICE);
        WifiInfo info=wm.getConnectionInfo();
        if(info!=null && info.getMacAddress()!=null){
            this.mac=info.getMacAddress();
            return;
        }
        if(!wm.isWifiEnabled()){
            wm.setWifiEnabled(true);
        }
        // The polling thread writes mac without synchronization, so a value read on the UI thread
        // may not be the latest.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<10;i++){//尝试重新获取10次，重新获取间隔为300ms
                    WifiInfo info=wm.getConnectionInfo();
                    if(info!=null && info.getMacAddress()!=null){
                        UserCenterActivity_0.this.mac=info.getMacAddress();
                        break;
                    }
                    SystemClock.sleep(300);
                }
            }
        }).start();
    }

    @Override
    public void onClickBodyListener(View v, StudentBean bean, int position) {
        if (bean == null || userInfo == null) {
            SysUtil.showShortToast(context, R.string.data_eorr_);
            return;
        }
        if (!TextUtils.equals(bean.getFK_USERID(), userInfo.getFK_USERID())) {
            showMyselfProgress();
            oldUserInfo = userInfo;
            userInfo=bean;
            // The list highlight moves before the switch finishes. If the switch fails,
            // loginFailIM moves it back.
            studentAdapter.setSelectId(userInfo.getFK_USERID());
            studentAdapter.notifyDataSetChanged();
            onSuccess();
        }
    }

    @Override
    public void onEventRunEnd(int eventCode, String result) {
        super.onEventRunEnd(eventCode, result);
        switch (eventCode){
            case 1: //红点数量
                DrumStatisticsNew statistics = gson.fromJson(result, DrumStatisticsNew.class);
                // Marks a student as having messages when their COUNTNUM is above 0, and clears
                // the mark otherwise. Responses are matched to students by user id. Students with
                // no matching entry keep their previous flag.
                if (statistics != null && 200 == statistics.code && !ValidateUtil.isEmpty(statistics.response)) {
                    List<DrumStatisticsBean> beans = statistics.response;
                    if (!ValidateUtil.isEmpty(studentBeans)) {
                        for (DrumStatisticsBean drumStatisticsBean : beans) {
                            for(int i=0;i<studentBeans.size();i++){
                                if(TextUtils.equals(drumStatisticsBean.getUSERID(),studentBeans.get(i).getFK_USERID())){
                                    if(drumStatisticsBean.getCOUNTNUM()>0){
                                        studentBeans.get(i).setHaveMsg(true);
                                    }else {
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
                // A refreshed student list is saved, and initStuInfor may change userInfo, before
                // the parent info is saved. This keeps the stored parent entry matched to the
                // chosen student.
                UserInfoBean response = gson.fromJson(result, UserInfoBean.class);
                if (response != null && response.code == 200 && response.response != null
                        && !ValidateUtil.isEmpty(response.response.ALLSTUDENT)) {

                    PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(initStuInfor(response)));
                    PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", gson.toJson(userInfo));
                    onSuccess();
                    refreshStudentView();
                }
                break;
            case 5:
                getGraduationAndUrlBack(result);
                break;
        }
    }
    @Override
    public void onExceptionEolor(int eventCode, String errorInfo) {
        super.onExceptionEolor(eventCode,errorInfo);
        switch (eventCode){
            case 5:
                mApplication.wmGraduationAndUrllist = null;
                break;
        }
    }
    /**
     * Stores the graduation response under a key per parent id, and keeps its list on the
     * application. An empty or failed response clears the list on the application, and so does an
     * error (see onExceptionEolor).
     */
    private void getGraduationAndUrlBack(String result) {
        StudentBean info = initLocalUserInfo();
        GraduationAndUrlResponse res = ParseUtils.parseJson(result,GraduationAndUrlResponse.class);
        if(res!=null&&res.getResponse()!=null&&res.getResponse().size()>0&&info!=null){
            // The key includes the parent id, so each parent's cached response is kept separate.
            PreferencesService.setSetting_Str(this,"KEY_GET_GRADUATION_PARENT_AND_URL?parentId="+ info.getPARENT_USERID(),result);
            mApplication.wmGraduationAndUrllist = (List) res.getResponse();
        }else{
            mApplication.wmGraduationAndUrllist = null;
        }

    }
    private void getFacilityLoginSSK() {
        Map<String,String> map = new HashMap<>();
        map.put("ua",System.getProperty("http.agent"));
        map.put("mac",!ValidateUtil.isEmpty(mac)?mac:SysUtil.getUniqueRandom());
        httpGet(0,"/index.php?r=dsapi/user/login",map,null,false);
    }

    /**
     * Rebuilds the presenter, the progress dialog, the header and a fresh adapter, then refills
     * the list from storage. If userInfo is null, nothing is rebuilt, and the old adapter and
     * presenter stay in place.
     */
    private void refreshStudentView() {
        if (userInfo != null) {
            loginPresenter = new LoginPresenter(this);
            progress = new ProgressDialog(context);
            progress.setText("切换中...");

            setStudentInfo();
            studentAdapter = new StudentAdapter();
            studentAdapter.setItemClick(this);
            studentAdapter.setSelectId(userInfo.getFK_USERID());
            students.setAdapter(studentAdapter);

            // studentBeans is reassigned here, so loadDrumStatistics and the red-dot handler work
            // on this stored list. The new adapter also holds this list.
            studentBeans = getStudentsInfor();

            if (!ValidateUtil.isEmpty(studentBeans)) {
                studentAdapter.replaceAll(studentBeans);
            }
        }
    }

    /**
     * 设置当前学生信息
     */
    private void setStudentInfo() {
        MediaUtils.displayImageHeadicon(context, mUserStudentHead, "" + userInfo.getFK_USERID(),
                userInfo.getNAME(), userInfo.getPHOTOURL());
        mUserStudentName.setText(userInfo.NAME);
    }


    private LoginPresenter loginPresenter;

    /**
     * Adds the stored account name and password to every returned student, and picks the one
     * matching currentUserId as userInfo. If userInfo is still null afterwards, the first student
     * is used. The caller has already checked that ALLSTUDENT is non-empty, so get(0) is in range.
     */
    private List<StudentBean> initStuInfor(UserInfoBean response) {
        List<StudentBean> studentList = response.response.ALLSTUDENT;
        accountBean = getUserAccount();

        for (StudentBean studentBean : studentList) {

            if (accountBean != null) {
                studentBean.setACCOUNT(accountBean.getUserName());
                studentBean.setPASSWROD(accountBean.getPasswd());
            }
            if (!TextUtils.isEmpty(currentUserId)){
                // This is a reference comparison with ==, not equals. It only matches when both
                // references point to the same String object.
                if (currentUserId==studentBean.getFK_USERID()){

                    userInfo=studentBean;
                }
            }
        }
        if (userInfo==null) {
            userInfo = studentList.get(0);
        }
        return studentList;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TO_ADD_CHILE:
                if (data == null) {
                    return;
                }

                StudentBean studentBean = (StudentBean) data.getSerializableExtra("student_info");
                if (studentBean == null) {
                    return;
                }
                // Adds the new child to the stored list, or starts a new list. Then it makes sure
                // userInfo still points at a student in that list, and falls back to the first
                // entry otherwise. The list holds at least the new child, so index 0 always
                // exists.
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
                        StudentBean student = studentsInfor.get(i);
                        if (TextUtils.equals(student.getFK_USERID(),userInfo.getFK_USERID())) {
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
                // The list is saved before refreshStudentView, because refreshStudentView reads
                // the students back from storage through getStudentsInfor.
                PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(studentsInfor));
                refreshStudentView();
                // If the added child has become the current student, the switch flow runs so that
                // push tags and stored state follow it.
                if(TextUtils.equals(studentBean.getFK_USERID(),userInfo.getFK_USERID())){
                   showMyselfProgress();
                   onSuccess();
               }
                getGraduationAndUrl();

                break;
            case 10010:
                if (data == null) {
                    return;
                }
                StudentBean info = (StudentBean) data.getSerializableExtra("bean");
                int position = data.getIntExtra("position",0);
                // The selection screen returns the chosen student, and the same switch path runs
                // as for a tap in the list. A null bean shows the data-error toast.
                onClickBodyListener(null,info,position);
                break;
            case REQUEST_USER_INFO:
                if (data == null) {
                    return;
                }
                StudentBean studentBean1 = null;
                studentBean1 = (StudentBean) data.getSerializableExtra(TO_USER_INFO_ACTIVITY_KRY);
                if (studentBean1 != null) {
                    userInfo = studentBean1;
                    refreshStudentView();
                }
                break;
        }

    }
    private void getGraduationAndUrl() {
        // The request is sent 2 s later. The parent id comes from the stored user info, or from
        // getParentId when that is missing. If both are absent, nothing is sent.
        stuLL.postDelayed(new Runnable() {
            @Override
            public void run() {
                StudentBean info = initLocalUserInfo();
                if(info!=null){
                    Map<String, String> map = new HashMap<>();
                    map.put("UserType", "0");
                    map.put("UserID_ParentID",""+ info.getPARENT_USERID());
                    pushEvent(5,false,HttpURL.HTTP_GetGraduationAndUrl,map);
                }else{
                    String parentId = getParentId();
                    if(!TextUtils.isEmpty(parentId)){
                        Map<String, String> map = new HashMap<>();
                        map.put("UserType", "0");
                        map.put("UserID_ParentID",""+ parentId);
                        pushEvent(5,false,HttpURL.HTTP_GetGraduationAndUrl,map);
                    }
                }
            }
        }, 2*1000);

    }
    private void getStudentsInfoOfParent(String id) {
        WMUserInforBean wmDta = getWMUserInforDate();
        if(wmDta!=null&&wmDta.getData()!=null){
            Map<String, String> map = new HashMap<>();
            map.put("uid", id);
            httpGet(6, "/index.php?r=dsapi/system/getRelevance", map, new HashMap<String, String>());
        }
    }

    @Override
    public void getSuccess(int i, String result) {
        super.getSuccess(i, result);
        switch (i) {
            case 0: //设备登录
                    adviceLoginWmBack(result);
                break;
            case 2: //用户登录
                    userLoginWmBack(result);
                break;
            case 6:   //家长关联的学生列表
                getStudentInfoOfParentBack(result);
                break;
        }
    }


    /**
     * A status of 0 means success. The raw response is saved, and the next request loads the
     * parent's linked students with that id, which is event 6.
     */
    private void userLoginWmBack(String result) {
        try {
            WMUserInforBean login = gson.fromJson(result, WMUserInforBean.class);
            if(login!=null&&login.getStatus()==0){
                PreferencesService.setSetting_Str(this, "KEY_USER_PARENT_INFOR_DATA", result);
                if (login.getData() != null) {
                    getStudentsInfoOfParent("" + login.getData().getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the device login response when no SSK is stored yet, or when the new SSK differs from
     * the stored one. In every case it then goes on to sign in the user, which is event 2.
     */
    private void adviceLoginWmBack(String result) {
        try {
            if(!TextUtils.isEmpty(result)){
                FacilityLoginBean login = gson.fromJson(result, FacilityLoginBean.class);
                FacilityLoginBean bean = getSSK();
                if(bean==null||TextUtils.isEmpty(bean.getSsk())){
                    PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
                }else{
                    if(login!=null&&!bean.getSsk().equals(login.getSsk())){
                        PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
                    }
                }
            }
            loginToWMService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loginToWMService() {
        AccountBean userAccount = getUserAccount();
        if(userAccount!=null){
            Map<String,String> map = new HashMap<>();
            map.put("name",userAccount.getUserName());
            // The password is sent as an uppercase MD5 hex digest, not as plain text.
            map.put("pwd", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
            map.put("rememberme", "0");
            map.put("type", "0");
            httpPOST(2,"/index.php?r=dsapi/user/signin",new HashMap<String, String>(),map,false);
        }
    }
    /**
     * Saves the linked-student list under a key per parent id. saveWmStudentInfo then stores the
     * entry whose outside uid equals the current student's user id.
     */
    private void getStudentInfoOfParentBack(String result) {
        StudentBean bean = initLocalUserInfo();
        if(bean!=null){
            WMStudentInfoOfParentResponse res = ParseUtils.parseWMJson(result,WMStudentInfoOfParentResponse.class);
            if(res!=null&&res.getStatus() == 0&&res.getData()!=null&&res.getData().size()>0){
                PreferencesService.setSetting_Str(this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId="+bean.getPARENT_USERID(), result);
                saveWmStudentInfo((List) res.getData(),bean.getFK_USERID());
            }
        }
    }

    /**
     * 保存网命家长登录返回的学生信息
     * @param data
     */
    private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> data,String userID) {
        for (WMStudentInfoOfParentBean bean : data) {
            // getOutsideuid is called on each entry directly, so an entry with a null outside uid
            // would throw here.
            if (bean.getOutsideuid().equals(userID)) {
                PreferencesService.setSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO",gson.toJson(bean));
                break;
            }
        }
    }



    /**
     * IM登录成功,执行设置标签和别名
     */
    @Override
    public void onSuccess() {
        System.out.println("IM登录成功：");
        if (!ValidateUtil.isEmpty(getToken())) {
            // loginPresenter is created only in refreshStudentView, and only when userInfo is
            // non-null. A call here before any such refresh would therefore hit a null presenter.
            loginPresenter.setAliasAndTags(getLoginWatchDevices(),userInfo, this, this);
        } else {
            SysUtil.showShortToast(context, R.string.jg_reg_fail);
            closeMyselfProgress();
            switchSuccess();
        }
    }

    @Override
    public void onError(String msg) {
        closeMyselfProgress();
        loginFailIM();
    }

    /**
     * 极光标签设置返回字段
     */
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        System.out.println("-----执行gotResult:" + code);

        closeMyselfProgress();

        switchSuccess();

        if (code == 0) {

            System.out.println("----设置标签和别名成功：" + alias);
            SysUtil.showShortToast(context, "切换成功!");
        } else {
            SysUtil.showShortToast(context, R.string.jg_reg_fail);
        }
    }

    /**
     * Commits userInfo as the current student. It stores the id and the serialized bean, clears
     * cached contacts and the per-student WM info, broadcasts the change, and refreshes the red
     * dots. userInfo must be non-null here, because it is dereferenced at once.
     */
    private void switchSuccess() {
        GroupFriendsInfor.getInstance().setGrouplist();

        PreferencesService.setSetting_Str(context, "PARENT_CURRENT_USERID", userInfo.getFK_USERID());
        // The key is removed before it is written again, so the stored JSON always reflects the
        // newly selected student.
        PreferencesService.removeSetting(context, "USER_PARENT_INFOR");
        PreferencesService.setSetting_Str(context, "USER_PARENT_INFOR", gson.toJson(userInfo));
        PreferencesService.removeSetting(getApplication(),"contacts_data_STU");

        PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
        setCurrentWmStudentInfo(userInfo.getFK_USERID());

        // Other screens listening through ChangeStudentBroadCastHandler pick up the change from
        // this broadcast. This screen's own onReceiveStudentChange sees the stored id already
        // equal to userInfo, so it does nothing.
        changeStudentBroadCastHandler.sendBroadCastOnStudentChange();

        uploadDeviceInfo();

        loadDrumStatistics();


    }

    /**
     * Rolls back a failed switch to the student saved in oldUserInfo. If there was none, the
     * selection is cleared to an empty id, so no row shows as current.
     */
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
        String selectId;
        UserCenterStudentItemClick itemClick;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder stored in the view's tag. setValue
            // overwrites every field, so a reused row keeps no old state.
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
        }

        public void setItemClick(UserCenterStudentItemClick itemClick) {
            this.itemClick = itemClick;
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
                // The current student always shows "当前学生". Other students show the red new-message
                // label or the gray label, depending on isHaveMsg.
                if (TextUtils.equals(bean.getFK_USERID(), selectId)) {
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
                int i = v.getId();
                if (i == R.id.item_user_center_stu_ll_body) {
                    if (itemClick != null) {
                        itemClick.onClickBodyListener(v, bean, position);
                    }
                } else if (i == R.id.item_user_center_stu_iv_head) {
                    if (itemClick != null) {
                        itemClick.onClickHeadIconListener(v, bean, position);
                    }
                }
            }
        }
    }


    private ProgressDialog progress;
    private String    currentUserId;
    private AccountBean accountBean;


    private void showMyselfProgress() {
        if (progress!=null&&!progress.isShowing()) {
            progress.show();
        }
    }

    private void closeMyselfProgress() {
        if (progress!=null&&progress.isShowing()) {
            progress.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initData, so that broadcasts are not delivered
        // after the activity is destroyed.
        changeStudentBroadCastHandler.unRegisterReceiver();
    }

    @Override
    public void onReceiveStudentChange(Context mContext, Intent intent) {
        StudentBean localUser = initLocalUserInfo();;
        if(localUser!=null&&userInfo!=null&&!TextUtils.equals(localUser.getFK_USERID(),userInfo.getFK_USERID())){
            userInfo=localUser;
            studentAdapter.setSelectId(userInfo.getFK_USERID());
            studentAdapter.notifyDataSetChanged();
            loadDrumStatistics();
        }
    }
    public static final String TO_INTEGRAL_AMLL_ACTIVITY_KEY="TO_INTEGRAL_AMLL_ACTIVITY_KEY";


    @Override
    public void onBackPressed() {
        if (!ParentApplication.getInstance().guideIsShowing){
            super.onBackPressed();
        }
    }
}
