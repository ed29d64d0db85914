/*
 * Runs the launch screen. On first launch it shows a three-page intro pager; otherwise it fetches
 * a start-up poster, shows it with a countdown, then logs the saved account back into the school
 * platform and opens the main screen. The delayed handler message sets isSleepAfter and the poster
 * request sets getPostDataStatus, and doShowPostByStatus moves on only once both are set. Requests
 * sent with pushEvent (codes 1, 2 and 4) are answered in onEventRunEnd or onExceptionEolor, while
 * httpGet and httpPOST requests (codes 1 to 3) are answered in getSuccess or getFailur, so one
 * number means a different request in each group. Login results, tokens and student data are saved
 * through PreferencesService, and most paths end by launching another activity and finishing.
 */
package com.garnovo.flparent.activity;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.TIMManager;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.FacilityLoginBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.flparent.activity.bean.StartOrHomePosterBean;
import com.garnovo.flparent.activity.bean.StartPosterResponse;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.UserInfoBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.flparent.activity.bean.WMUserInforBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 起始界面
 */


/**
 * 该类的方法：
 * 网络请求：getPostDatas 获取广告页面的
 * 网络请求：loginServer 登录校园平台
 * 网络请求：loginToWMService 登录微米服务器
 * 网络请求：getStudentsInfoOfParent 获取微米服务器学生信息
 */
public class StartActivity extends BaseActivity implements ImLogin, TagAliasCallback, View.OnClickListener {

    private ViewPager strat_vp;
    private StartPagerAdapter adapter;
    private LoginPresenter loginPresenter;//极光推送
    /**
     * Preference key for the first-launch flag. It reads as true until startpage writes false on
     * the first launch.
     */
    private static final String KEY_ISFIRSTSTARTAPP = "PARENT";//判断是否为第一次启动应用


    private RelativeLayout rl_post;
    private ImageView iv_post;

    private String currentUserId = "";
    private StudentBean currentStudent;

    /**
     * Set only by handler message 0. doShowPostByStatus does nothing until it is true, so the
     * poster never appears before the logo delay ends.
     */
    private boolean isSleepAfter = false; //启动延时是否已经结束
    /**
     * Set by the poster request's callbacks. With 0, doShowPostByStatus waits; the later of the
     * delay and the response triggers the next step.
     */
    private int getPostDataStatus = 0;//0 广告数据未返回 1 有广告 2 无广告

    /**
     * Seconds left on the poster. Each 500 ms tick takes 0.5 away, and the click handlers check it
     * against 0.5 so they do nothing once the countdown has run out.
     */
    private float post_show_time = 3;//默认的广告停留3秒 如果有接口控制 就用接口返回的时间
    private Timer myTimer;
    private TextView tv_skip_post;
    private StartOrHomePosterBean.PosterBean postBean;
    private AccountBean userAccount;//登录成功以后保存的用户信息 取用户名密码在这里面 登录校园平台使用
    private StudentBean userInfor;//登录成功以后保存的用户信息 取各种id等信息在这里面 所有后续操作都使用
    private View frame_layout_logo_iv;

    /**
     * Becomes true only inside startpage's first-launch branch. Handler message 0 then shows the
     * intro pager instead of the logo.
     */
    private boolean isShowPage = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs out of the IM service before anything else, so a session left over from an earlier
        // run does not carry into this start.
        TIMManager.getInstance().logout();//先登出一下腾讯
        Log.i("ACTIVITY", getClass().getName());
        setContentView(R.layout.activity_start);
        frame_layout_logo_iv = findViewById(R.id.frame_layout_logo_iv);
        // Starts the MAC lookup early, so the static mac field may be filled by the time
        // getFacilityLoginSSK reads it.
        getMacAddress(getApplication());
        // Both saved records are loaded before init, because init can call startpage, and the
        // login path reads userAccount and userInfor.
        userInfor = getUsetIfor();
        userAccount = getUserAccount();
        init();
        // isFirst is read after init, and on a first launch init has already called startpage,
        // which clears the flag.
        if (isFirst()) {
            myHander.sendEmptyMessageDelayed(0, 1500);
        } else {
            myHander.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private Handler myHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the one-time delay posted from onCreate. Message 1 is sent every 500 ms
            // by MyTimerTask while a poster is shown.
            switch (msg.what) {
                case 0://需要等1-1.5秒 再去做其后续操作 没广告就直接走app内部的登录/引导 跳转;有广告等待下载图片并控制时间

                    if (isShowPage) {
                        strat_vp.setVisibility(View.VISIBLE);
                        frame_layout_logo_iv.setVisibility(View.GONE);
                    } else {
                        strat_vp.setVisibility(View.GONE);
                        frame_layout_logo_iv.setVisibility(View.VISIBLE);
                    }

                    isSleepAfter = true;
                    doShowPostByStatus();
                    break;
                case 1://开始循环控制广告时间 时间到了就走app内部登录/指引流程并跳转
                    // The check runs before the decrement, so with post_show_time 3 the seventh
                    // tick (about 3 s after the first) sees 0 and calls startpage. The value then
                    // drops to -0.5, which blocks the click handlers.
                    if (post_show_time <= 0) {
                        myTimer.cancel();
                        myTimer = null;
                        startpage();
                    }
                    post_show_time = post_show_time - 0.5f;
                    break;
            }
        }
    };

    private String tag = "StartActivity";

    /**
     * 启动延时结束后按广告数据状态处理：status==1 加载广告图片；status==2 直接走登录/引导流程；首次启动直接走引导流程
     */
    private void doShowPostByStatus() {
        // This is called both by the delay message and by the poster callbacks. Whichever arrives
        // second passes this check with a known status and acts; status 0 falls through every
        // branch and waits.
        if (isSleepAfter) {

            if (isFirst()) {
                startpage();
            } else if (getPostDataStatus == 1) {
                // With a poster, the countdown starts only after the image has loaded; if loading
                // fails, loadNetImage goes straight to startpage.
                loadNetImage(iv_post, postBean.getADVERURL()); //加载图片 图片加载完成后开始倒计时
            } else if (getPostDataStatus == 2) {
                startpage();
            }
        }
    }

    //设备唯一标识
    private static String mac = "";

    /**
     * 新的登录流程：登录平台-》登录微米-》跳转首页
     */
    private void getGraduationAndUrl() {
        // Builds a request for graduation data keyed by the parent user id. Nothing is sent when
        // no local user info is returned. The answer arrives as event code 4.
        StudentBean info = initLocalUserInfo();
        if (info != null) {
            Map<String, String> map = new HashMap<>();
            map.put("UserType", "0");
            map.put("UserID_ParentID", info.getPARENT_USERID() + "");
            pushEvent(4, false, HttpURL.HTTP_GetGraduationAndUrl, map);
        }
    }

    /**
     * 微米登录第一步
     */
    private void getFacilityLoginSSK() {

        Map<String, String> map = new HashMap<>();
        map.put("ua", System.getProperty("http.agent"));//设备系统详细信息
        // Falls back to SysUtil.getUniqueRandom when the background MAC lookup has not filled mac
        // yet. The response comes back to getSuccess with code 1.
        map.put("mac", !ValidateUtil.isEmpty(mac) ? mac : SysUtil.getUniqueRandom());
        httpGet(1, "/index.php?r=dsapi/user/login", map, null, false);
    }

    /**
     * 获取WiFi MAC地址，取不到时在子线程中重试
     */
    public static void getMacAddress(Application application) {
        // Reads the Wi-Fi MAC at once if the system reports one. Otherwise it turns Wi-Fi on and
        // polls on a background thread, writing the static mac field from that thread.
        final WifiManager wm = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        if (info != null && info.getMacAddress() != null) {
            mac = info.getMacAddress();
        } else {
            if (!wm.isWifiEnabled()) {//没开wifi热点的时候 开启 然后获取mac
                wm.setWifiEnabled(true);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //最多重试十次
                    for (int i = 0; i < 10; i++) {
                        WifiInfo info = wm.getConnectionInfo();
                        if (info != null && info.getMacAddress() != null) {
                            mac = info.getMacAddress();
                            break;
                        } else {
                            SystemClock.sleep(300);
                        }
                    }
                }
            }).start();
        }
    }

    private void init() {
        strat_vp = (ViewPager) findViewById(R.id.strat_vp);
        // The intro pager stays hidden until handler message 0 decides between the pager and the
        // logo from isShowPage.
        strat_vp.setVisibility(View.GONE);
        adapter = new StartPagerAdapter();
        strat_vp.setAdapter(adapter);
        initPost();
    }


    /**
     * 请求微米登录信息
     */
    private void loginToWMService() {
        Map<String, String> map = new HashMap<>();
        map.put("name", userAccount.getUserName());
        // The password is sent as an upper-case MD5 hex string, the same form loginServer uses.
        // The response comes back to getSuccess with code 2.
        map.put("pwd", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
        map.put("rememberme", "0");
        map.put("type", "0");
        httpPOST(2, "/index.php?r=dsapi/user/signin", new HashMap<String, String>(), map, false);
    }

    private void initPost() {
        rl_post = (RelativeLayout) findViewById(R.id.rl_post);
        iv_post = (ImageView) findViewById(R.id.iv_post);
        tv_skip_post = (TextView) findViewById(R.id.tv_skip_post);

        tv_skip_post.setOnClickListener(this);
        iv_post.setOnClickListener(this);

        // A first launch skips the poster request, so getPostDataStatus stays 0 and
        // doShowPostByStatus never loads a poster on this run.
        if (isFirst()) {  //第一次安装应用，不请求开屏广告，直接去
            startpage();
        } else {
            getPostDatas();
        }
    }

    private void getPostDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("UserType", "0");
        // Event code 2 marks the poster request. Either result sets getPostDataStatus and calls
        // doShowPostByStatus.
        pushEvent(2, false, HttpURL.HTTP_GetAdver, map);
    }

    protected void startpage() {

        // After the first launch, a stored account with user name, password and a logged-in flag
        // is logged in again. Without a network it goes straight to the main screen with the
        // cached data. Without a stored login it also goes to the main screen.
        if (!isFirst()) {

            if (!ValidateUtil.isEmpty(userAccount) && !ValidateUtil.isEmpty(userAccount.getUserName()) && !ValidateUtil.isEmpty(userAccount.getPasswd()) && userAccount.isLogin()) {
                if (ParentApplication.isNetworkAvailable()) {
                    loginServer();
                } else {
                    /**---------无网络 未走登录接口 直接进入首页----------*/
                    MainActivity.launch(StartActivity.this);
                    finish();
                }


            } else {
                MainActivity.launch(this);
                finish();
            }
        } else {
            // First launch: the pager is flagged to be shown and the flag is saved as false, so
            // later calls to isFirst return false. The activity stays open until the user taps the
            // last intro page.
            isShowPage = true;
            PreferencesService.setSetting_Boo(StartActivity.this, KEY_ISFIRSTSTARTAPP, false);
        }

    }


    @Override
    public void onSuccess() {
        System.out.println("IM登录成功：");
        // Called after the IM login. Push alias and tags are set only when a platform token
        // exists, and the result arrives in gotResult.
        if (!ValidateUtil.isEmpty(getToken())) {
            loginPresenter.setAliasAndTags(getLoginWatchDevices(), userInfor, StartActivity.this, this);
        } else {
            loginFail();
        }
    }

    @Override
    public void onError(String s) {
        loginFail();
    }

    @Override
    public void gotResult(int i, String s, Set<String> set) {
        // A result of 0 from the push alias/tag call means success. Anything else sends the user
        // to the login screen.
        if (i == 0) {
            System.out.println("----设置标签和别名成功：" + s);
            uploadDeviceInfo();
            GroupFriendsInfor.getInstance().setGrouplist();
            MainActivity.launch(this, 0);
            finish();
        } else {
            loginFail();
        }
    }

    private void loginFail() {
        // This is the common failure path for IM and push set-up: show a toast, open LoginActivity
        // and close this screen.
        SysUtil.showLongToast(StartActivity.this, R.string.init_fail);
        LoginActivity.launch(StartActivity.this,0);
        finish();
    }

    protected boolean isFirst() {
        boolean isfirst = PreferencesService.getSetting_Boo(StartActivity.this, KEY_ISFIRSTSTARTAPP, true);
        return isfirst;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post:
                // A tap on the poster opens its detail page only while time remains and the poster
                // has a detail URL. The timer is cancelled first so it cannot also call startpage.
                if (post_show_time >= 0.5 && postBean != null && !TextUtils.isEmpty(postBean.getADVERHTMLURL())) {
                    if (myTimer != null) {
                        myTimer.cancel();
                        myTimer = null;
                    }
                    WebViewForPostDetailsActivity.launch(this, postBean, 1);
                    finish();
                }
                break;
            case R.id.tv_skip_post:
                // Skip is disabled on the first tap so repeated taps cannot start the login flow
                // twice.
                tv_skip_post.setClickable(false);
                if (post_show_time >= 0.5) {
                    if (myTimer != null) {
                        myTimer.cancel();
                        myTimer = null;
                    }
                    startpage();
                }

                break;
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        // These codes belong to the httpGet and httpPOST group: 1 is the SSK request and 2 is the
        // sign-in. A failed code 3 (student list) is ignored.
        switch (code) {
            case 1:
                LoginActivity.launch(StartActivity.this, 0);
                finish();
                break;
            case 2:
                LoginActivity.launch(StartActivity.this, 0);
                finish();
                break;
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        switch (code) {
            // The SSK response is saved when nothing usable is stored, or when its ssk differs
            // from the stored one. The sign-in then proceeds either way; a parse error sends the
            // user to the login screen.
            case 1://微米登录第一步 保存ssk
                try {
                    if (!TextUtils.isEmpty(result)) {
                        FacilityLoginBean login = gson.fromJson(result, FacilityLoginBean.class);
                        FacilityLoginBean bean = getSSK();
                        if (bean != null && !TextUtils.isEmpty(bean.getSsk())) {
                            if (login != null && !bean.getSsk().equals(login.getSsk())) {
                                PreferencesService.setSetting_Str(StartActivity.this, "KEY_LOGIN_PARENT_FACILITY", result);
                            }
                        } else {
                            PreferencesService.setSetting_Str(StartActivity.this, "KEY_LOGIN_PARENT_FACILITY", result);
                        }
                    }
                    loginToWMService();
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginActivity.launch(StartActivity.this, 0);
                    finish();
                }
                break;
            case 2://微米登录
                try {
                    WMUserInforBean login = gson.fromJson(result, WMUserInforBean.class);
                    // A status of 0 saves the user data and asks for the parent's linked students
                    // (code 3). The main screen opens whatever the status, so the student request
                    // may still be answering after this activity finishes.
                    if (login != null && login.getStatus() == 0) {
                        PreferencesService.setSetting_Str(StartActivity.this, "KEY_USER_PARENT_INFOR_DATA", result);
                        if (login.getData() != null) {
                            getStudentsInfoOfParent("" + login.getData().getId());
                        }
                    }
                    MainActivity.launch(StartActivity.this, -1);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginActivity.launch(StartActivity.this, 0);
                    finish();
                }
                break;
            case 3:
                getStudentInfoOfParentBack(result);
                break;
        }
    }

    private void getStudentInfoOfParentBack(String result) {
        WMStudentInfoOfParentResponse res = ParseUtils.parseWMJson(result, WMStudentInfoOfParentResponse.class);
        // The student list is saved only when the response has status 0 and at least one entry.
        // The preference key includes the parent id, so each parent gets a separate cache.
        if (res != null && res.getStatus() == 0 && res.getData() != null && res.getData().size() > 0) {
            PreferencesService.setSetting_Str(StartActivity.this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=" + userInfor.getPARENT_USERID(), result);
            saveWmStudentInfo(res.getData());
        }
    }

    /**保存与当前学生对应的微米学生信息*/
    private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> data) {
        // Saves the first entry whose outsideuid matches the current student's FK_USERID. When
        // none matches, nothing is written and any earlier value stays.
        for (WMStudentInfoOfParentBean bean : data) {
            if (TextUtils.equals(bean.getOutsideuid(), userInfor.getFK_USERID())) {
                PreferencesService.setSetting_Str(StartActivity.this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(bean));
                break;
            }
        }
    }

    private void getStudentsInfoOfParent(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        httpGet(3, "/index.php?r=dsapi/system/getRelevance", map, new HashMap<String, String>(), false);
    }

    private void loginServer() {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", userAccount.getUserName());
        // Same upper-case MD5 form as the sign-in above. DeviceType is fixed at 1 and the phone
        // brand is sent as the description. The response comes back as event code 1.
        map.put("PassWord", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
        map.put("UserType", "0");
        map.put("DeviceType", "1");
        map.put("DeviceDesc", Build.BRAND);
        pushEvent(1, false, HttpURL.HTTP_LOGIN, map);
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        // Codes here are from pushEvent: 1 is the platform login, 2 is the poster and 4 is
        // graduation data. A response is treated as having a poster only when STARTPAGE is
        // present; otherwise status becomes 2.
        switch (code) {
            case 1:
                onLoginServerBack(event);
                break;
            case 2:
                StartPosterResponse res = ParseUtils.parseJson(event, StartPosterResponse.class);
                if (res != null && res.getResponse() != null && res.getResponse().getSTARTPAGE() != null) {
                    getPostDataStatus = 1;
                    postBean = res.getResponse().getSTARTPAGE();
                } else {
                    getPostDataStatus = 2;
                }
                doShowPostByStatus();
                break;
            case 4:
                getGraduationAndUrlBack(event);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        super.onExceptionEolor(code, event);
        // A failed login goes to the login screen. A failed poster request counts as "no poster",
        // so the flow still moves on. A failed graduation request clears the cached list held in
        // the application.
        switch (code) {
            case 1:
                LoginActivity.launch(StartActivity.this,0);
                finish();
                break;
            case 2:
                getPostDataStatus = 2;
                doShowPostByStatus();
                break;
            case 4:
                mApplication.wmGraduationAndUrllist = null;
                break;
        }
    }

    private void getGraduationAndUrlBack(String event) {
        GraduationAndUrlResponse res = ParseUtils.parseJson(event, GraduationAndUrlResponse.class);
        // Graduation data is cached per parent only when it is non-empty and a user is loaded. The
        // secondary login chain (SSK, then sign-in, then students) starts only if
        // isHaveWMPermission(3) passes; every other path opens the main screen with -1.
        if (res != null && res.getResponse() != null && res.getResponse().size() > 0 && userInfor != null) {
            PreferencesService.setSetting_Str(StartActivity.this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=" + userInfor.getPARENT_USERID(), event);
            if (isHaveWMPermission(3)) {
                getFacilityLoginSSK();
            } else {
                MainActivity.launch(StartActivity.this, -1);
                finish();
            }
        } else {
            MainActivity.launch(StartActivity.this, -1);
            finish();
        }
    }

    /**处理校园平台登录结果：有绑定学生 / 未绑定学生 */
    private void onLoginServerBack(String event) {
        currentUserId = PreferencesService.getSetting_Str(this, "PARENT_CURRENT_USERID", "");
        UserInfoBean response = gson.fromJson(event, UserInfoBean.class);
        // Three outcomes. A 200 response with bound students saves the students, account and
        // tokens and opens the main screen with -1. A 200 response with only a parent id clears
        // old student data and opens it with 2. Anything else returns to the login screen.
        if (response != null && response.code == 200 && !ValidateUtil.isEmpty(response.response.ALLSTUDENT)) {
            //根据账号密码组装并保存sharedPreference数据
            List<StudentBean> students = initStuInfor(response);//多个孩子
            saveAccount(userAccount.getUserName(), userAccount.getPasswd(), response);
            PreferencesService.setSetting_Str(StartActivity.this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(students));//保存学生列表信息
            PreferencesService.setSetting_Str(StartActivity.this, "USER_PARENT_INFOR", gson.toJson(currentStudent));//保存学生信息
            startFunctionService();
            // The tokens are already stored by saveAccount, and these lines write the same values
            // again.
            PreferencesService.setSetting_Str("user_token", response.response.token);
            PreferencesService.setSetting_Str("user_token_refresh", response.response.refreshToken);
            mApplication.wmGraduationAndUrllist = null;
            MainActivity.launch(StartActivity.this, -1);
            finish();


        } else if (response != null && response.code == 200 && !TextUtils.isEmpty(response.response.PARENT_USERID)) {
            //未绑定学生的用户
            removeOldData();
            PreferencesService.setSetting_Str("user_token", response.response.token);
            PreferencesService.setSetting_Str("user_token_refresh", response.response.refreshToken);
            saveAccount(userAccount.getUserName(), userAccount.getPasswd(), response);
            PreferencesService.setSetting_Str(StartActivity.this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", response.response.PARENT_USERID);
            MainActivity.launch(StartActivity.this, 2);
            finish();
        } else {
            LoginActivity.launch(StartActivity.this, 0);
            finish();
        }
    }

    /**移除登陆过程中不需要的本地保存数据*/
    private void removeOldData() {
        PreferencesService.removeSetting(StartActivity.this, "USER_PARENT_INFOR");
        PreferencesService.removeSetting(StartActivity.this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
        PreferencesService.removeSetting(StartActivity.this, "USER_PARENT_STUDENTS_INFOR");
        PreferencesService.removeSetting(StartActivity.this, "KEY_WM_CURRENT_STUDENT_INFO");
        PreferencesService.removeSetting(StartActivity.this, "KEY_USER_PARENT_INFOR_DATA");
        PreferencesService.removeSetting(StartActivity.this, "KEY_LOGIN_PARENT_FACILITY");
    }

    /**初始化学生信息 返回孩子列表数据*/
    private List<StudentBean> initStuInfor(UserInfoBean response) {
        // The list is known to be non-empty because the caller checked ALLSTUDENT. Each entry gets
        // the account credentials attached before it is saved.
        List<StudentBean> students = response.response.ALLSTUDENT;
        boolean isClear = true;
        for (StudentBean studentBean : students) {
            studentBean.setACCOUNT(userAccount.getUserName());
            studentBean.setPASSWROD(userAccount.getPasswd());
            //若当前用户id=上次登录用户id  则不清除相应的登录用户的通讯录
            if (!TextUtils.isEmpty(currentUserId) && TextUtils.equals(currentUserId, studentBean.getFK_USERID())) {
                currentStudent = studentBean;
                isClear = false;
            }
        }
        // With no match (for example, a different account on this device), the first student
        // becomes current and the contacts cache is cleared.
        if (currentStudent == null) {
            currentStudent = students.get(0);
        }
        clearContactsData(isClear);
        return students;//返回孩子列表数据
    }

    /**永久保存登录的用户名密码*/
    private void saveAccount(String userName, String passwd, UserInfoBean response) {
        // userAccount can be null if nothing was stored. It is then created so the fields below
        // can be set and the whole account saved as JSON under USER_ACCOUNT_STU.
        if (userAccount == null) {
            userAccount = new AccountBean();
        }
        userAccount.setUserName(userName);
        userAccount.setPasswd(passwd);
        userAccount.setLogin(true);
        if (response != null && response.response != null) {
            userAccount.setPARENTNAME(response.response.PARENTNAME);
            List<String> class_group_owner = response.response.class_group_owner;
            userAccount.setWatchRegister(response.response.watch_register);
            userAccount.setParent_watch(response.response.parent_watch);
            userAccount.PARENT_USERSIG = response.response.PARENT_USERSIG;
            userAccount.class_group_owner = class_group_owner;
            PreferencesService.setSetting_Str("user_token", response.response.token);
            PreferencesService.setSetting_Str("user_token_refresh", response.response.refreshToken);
        }
        PreferencesService.setSetting_Str(StartActivity.this, "USER_ACCOUNT_STU", gson.toJson(userAccount));

    }


    /**
     * 登录用户变化时清除通讯录缓存
     *
     * @param isClear 是否清除
     */
    private void clearContactsData(boolean isClear) {
        if (isClear) {
            // Removed through the application context under a single key, which holds the cached
            // contacts for whoever logged in last.
            PreferencesService.removeSetting(getApplication(), "contacts_data_STU");//移除所有的通讯录存储
        }
    }

    @Override
    public void onBackPressed() {
        //启动页屏蔽返回键
    }

    private void loadNetImage(final ImageView iv, String url) {
        // The poster is decoded at screen size in RGB_565, which uses 2 bytes per pixel instead of
        // 4, and is cached in memory and on disk.
        ImageSize mImageSize = new ImageSize(ParentApplication.getScreenWidth(), ParentApplication.getScreenHeight());
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().loadImage(url, mImageSize, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The poster layer is shown only once the bitmap exists, then fades in over 500 ms
                // while the countdown starts.
                rl_post.setVisibility(View.VISIBLE);
                iv.setImageBitmap(loadedImage);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                iv.startAnimation(alphaAnimation);

                startPostCutDown();///广告页倒计时
                Log.i(tag, "onLoadingComplete加载广告图片成功 开始倒计时");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                startpage();
                Log.i(tag, "onLoadingFailed加载广告图片失败 直接走app的登录或者指引页流程");
            }
        });
    }

    private void startPostCutDown() {
        // The server's ADVERTIME replaces the 3-second default only when it is positive. A value
        // of 5, for example, gives about 5 s of poster, or ten 0.5 s ticks.
        if (postBean != null && postBean.getADVERTIME() > 0) {
            post_show_time = postBean.getADVERTIME();
        }

        myTimer = new Timer();
        // The first tick fires at once and then every 500 ms. Each tick only posts message 1, so
        // the countdown itself runs on the main thread.
        myTimer.schedule(new MyTimerTask(), 0, 500);
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            myHander.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer if the activity is closed while the poster countdown is still running.
        if (myTimer != null) {
            myTimer.cancel();
        }

    }

    private class StartPagerAdapter extends PagerAdapter implements View.OnClickListener {

        /**
         * Caches each page's view by position. instantiateItem adds a view to the container only
         * the first time and reuses it afterwards.
         */
        private SparseArray<View> mMapPosToView = new SparseArray<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is hidden rather than removed, so its cached view stays attached and can be
            // shown again.
            View v = mMapPosToView.get(position);
            v.setVisibility(View.GONE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mMapPosToView.get(position);
            if (v == null) {
                v = getView(position);
                mMapPosToView.put(position, v);
                if (v.getParent() == null) {
                    container.addView(v);
                }
            }
            // Only the third page reacts to a tap and opens the main screen. The listener is
            // cleared on the other pages.
            if (position == 2) {
                v.setOnClickListener(this);
            } else {
                v.setOnClickListener(null);
            }
            v.setVisibility(View.VISIBLE);
            return v;
        }


        protected View getView(int nPos) {
            // Each page is a freshly inflated ImageView. Positions 0, 1 and 2 each get their own
            // intro drawable.
            ImageView imageView = (ImageView) LayoutInflater.from(StartActivity.this).inflate(R.layout.activity_start_image, null);
            if (nPos == 0) {
                imageView.setImageResource(R.drawable.strat_pager_neo);
            }
            if (nPos == 1) {
                imageView.setImageResource(R.drawable.strat_pager_two);
            }
            if (nPos == 2) {
                imageView.setImageResource(R.drawable.strat_pager_three);
            }
            return imageView;
        }

        @Override
        public int getCount() {
            // The pager always has three intro pages, which matches the positions handled in
            // getView.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onClick(View v) {
            // A tap on the last intro page finishes first-launch onboarding and opens the main
            // screen without logging in.
            MainActivity.launch(StartActivity.this);
            finish();
        }
    }
}
