/*
 * Hosts the parent app's five-tab home screen, with one radio button and one embedded activity per
 * tab, and gates three of the tabs on the stored login and student-binding state. The state is
 * read from preferences through getUsetIfor, getParentId and getAccountStatus each time it is
 * needed, so the tabs follow logins and bindings made elsewhere. Network replies from HttpRunnme
 * come back through onEventRunEnd or onExceptionEolor, keyed by the integer flag given to
 * pushEvent, and lead to version-update dialogs, push alias setup or sign-in bookkeeping. Guide
 * overlays are shown once per key by adding views over the tab host's FrameLayout parent.
 */
package com.garnovo.flparent.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.CheckVersionBean;
import com.garnovo.flparent.activity.bean.GuidedBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.VersionBean;
import com.garnovo.flparent.activity.interfa.OnStudentSelectListener;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.education_dynamics.activity.EducationDynamicMainActivity;
import com.garnovo.flparent.find.activity.FindActivity;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.im.utils.PushAppUtil;
import com.garnovo.flparent.personal_center.activity.UserCenterActivity;
import com.garnovo.flparent.personal_center.response.CheckVersionResponse;
import com.garnovo.flparent.study.activity.HomeFlActivity;
import com.garnovo.flparent.study.activity.HomeFlMsgActivity;
import com.garnovo.flparent.update.AppVersionUpdateHandler;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.ScreanUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpBean;
import com.garnovo.flparent.utils.http.HttpRunnme;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.OnEventListener;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.garnovo.flparent.view.dialog.DownloadDialog;
import com.garnovo.flparent.view.dialog.OneDayFirstLoginTipDialog;
import com.garnovo.flparent.view.dialog.ProgressDialog;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseStudent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主显示界面
 *
 */
public class MainActivity extends TabActivity implements
        CompoundButton.OnCheckedChangeListener, OnEventListener, TagAliasCallback, ImLogin {
    /**
     * Static handle to the MainActivity set in onCreate; each new instance overwrites it.
     */
    public static MainActivity mianactivity;

    private RadioGroup main_radio;
    private RadioButton radio_button0,
            radio_button1,
            radio_button2,
            radio_button3,
            radio_button4;

    public static final String tokenAction = "action_main_token";
    private HttpRunnme runnme;
    private Intent mAIntent, mBIntent, mCIntent, mDIntent, mEIntent;
    private TabHost mTabHost;
    /**
     * Index into listRadioButton of the last tab the user may always view; when a gated tab is
     * refused, this button is checked again so the bar matches the visible content.
     */
    private int lastCheckedId = 2;// 默认选中第三个标签
    /**
     * Index of the tab the user last tried to open, gated or not; passed to LoginActivity so the
     * login flow can come back to that tab.
     */
    private int currentRadioButtonCheckedPosition = 0;
    private Gson gson;
    private StudentBean userInfo;
    /**
     * Cached result of getAccountStatus: 2 means a bound student is stored, 1 means only a parent
     * id is stored, and 0 means neither.
     */
    private int accountStatus;
    /**
     * Filled in onCreate in tab order, so an index from 0 to 4 here is also a tab position and a
     * value of lastCheckedId.
     */
    private List<RadioButton> listRadioButton = new ArrayList<RadioButton>();
    private PopWindowChoiseStudent popWindowChoiseStudent;
    /**
     * Tab requested through the "position" extra; -1 means none was given, and setupIntent ignores
     * any value outside 0 to 4.
     */
    private int showTabLocation = -1;
    private AppVersionUpdateHandler appVersionUpdateHandler;
    private CheckVersionBean checkVersionBean;
    private ProgressDialog progress;
    /**
     * True until the first onResume and after each onPause; version and sign-in replies that
     * arrive while it is true show no dialog.
     */
    private boolean activityIsPause = true;
    private OneDayFirstLoginTipDialog oneDayFirstLoginTipDialog;
    /**
     * Set when the login screen is launched from the status dialog and cleared in onRestart, so
     * the bar is reset only on a return from that launch.
     */
    private boolean isToLogin = false;
    //新手引导集合
    protected List<GuidedBean> listGuidedPages;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: getIntentData and getUsetIfor must run before setupIntent,
        // which reads showTabLocation and userInfo to pick the first tab.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ParentApplication.addActivtity(this);
        getIntentData();
        mianactivity = this;
        userInfo = getUsetIfor();
        accountStatus = getAccountStatus();

        // The five intents must exist before setupIntent, because buildTabSpec hands each one to
        // its tab as content.
        mAIntent = new Intent(this, HomeFlMsgActivity.class);
        // 教务首页
        mBIntent = new Intent(this, HomeFlActivity.class);
        // 学校动态
        mCIntent = new Intent(this, EducationDynamicMainActivity.class);

        // 发现
        mDIntent = new Intent(this, FindActivity.class);

        // 个人中心
        mEIntent = new Intent(this, UserCenterActivity.class);

        // 进行一些视图的定义
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
        radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
        radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
        radio_button4 = (RadioButton) findViewById(R.id.radio_button4);

        // The order of the adds fixes the index of each button, and the switch statements and
        // lastCheckedId depend on it.
        listRadioButton.add(radio_button0);
        listRadioButton.add(radio_button1);
        listRadioButton.add(radio_button2);
        listRadioButton.add(radio_button3);
        listRadioButton.add(radio_button4);
        // 进行一些监听的定义
        radio_button0.setOnCheckedChangeListener(this);
        radio_button1.setOnCheckedChangeListener(this);
        radio_button2.setOnCheckedChangeListener(this);
        radio_button3.setOnCheckedChangeListener(this);
        radio_button4.setOnCheckedChangeListener(this);

        // 初始化界面
        setupIntent();
        // 初始化网络部分
        init();
        // Forced-logout handling is registered only when a bound student is stored at start-up.
        if (userInfo != null) {
            GroupFriendsInfor.getInstance().setForceLogout(this);
        }
        // 初始化app更新处理类
        try {
            // Sends the installed versionCode with AppType and ClientType both 1 under flag 1; the
            // reply is handled by onCheckVersionBack. The update handler is created first because
            // both update dialogs use it.
            appVersionUpdateHandler = new AppVersionUpdateHandler(this);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            Map<String, String> map = new HashMap<String, String>();
            map.put("AppType", 1 + "");
            map.put("ClientType", 1 + "");
            map.put("VersionNumber", String.valueOf(versionCode));
            // Runs after init, which creates runnme; calling pushEvent before init would find
            // runnme still null.
            runnme.pushEvent(1,
                    HttpURL.HTTP_CHECKVERSION, map);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the embedded tab activities hide or show the bottom bar; it does nothing if called
     * before onCreate has found the RadioGroup.
     */
    public void setVisibility(int visibility) {
        if (main_radio != null)
            main_radio.setVisibility(visibility);
    }

    /**
     * Reads the requested tab into showTabLocation, keeping -1 when the extra is missing.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            showTabLocation = intent.getIntExtra("position", -1);
        }
    }


    private void init() {
        initNetwork();// 网络初始化
    }

    /**
     * Flags match the pushEvent calls: 0 is the device report from uploadDeviceInfo, 1 is the
     * version check from onCreate, and 2 is handled as a sign-in reply.
     */
    @Override
    public void onEventRunEnd(int flag, String response) {
        switch (flag) {
            case 0:// 上传推送的key
                HttpBean httpBean = gson.fromJson(response, HttpBean.class);
                // Push alias and tags are set only after the server accepts the device report with
                // code 200.
                if (200 == httpBean.code) {
                    setAliasAndTags(); // 设置别名和标签
                }
            case 1:
                onCheckVersionBack(response);
                break;
            case 2:
                onSignInBack(response);
                break;
            default:
                break;
        }
    }

    /**
     * 签到回调
     *
     * @param response
     */
    private void onSignInBack(String response) {
        // Replies that fail to parse or have no code are ignored; only code "200" is acted on.
        SimpleResponse res = ParseUtils.parseJson(response, SimpleResponse.class);
        if (res == null || TextUtils.isEmpty(res.getCode()))
            return;
        if (res.getCode().equals("200")) {
            // The points tip appears only while this screen is in the foreground, but the
            // timestamp below is saved either way.
            if (false == activityIsPause) {
                //弹出积分成功的信息提示
                oneDayFirstLoginTipDialog = new OneDayFirstLoginTipDialog(this, "积分+1");
                oneDayFirstLoginTipDialog.show();
            }
            // The time is stored per parent as a millisecond string; for example, parent id 15
            // gives the key "PARENT_last_sign_in_time?parentId=15". The bound student's parent id
            // is used when one is stored, else the unbound parent id.
            if (userInfo != null)
                PreferencesService.setSetting_Str(this, "PARENT_last_sign_in_time?parentId=" + userInfo.getPARENT_USERID(), System.currentTimeMillis() + "");
            else
                PreferencesService.setSetting_Str(this, "PARENT_last_sign_in_time?parentId=" + getParentId(), System.currentTimeMillis() + "");
        }
    }

    /**
     * 检查版本时候回调
     *
     * @param response
     */
    private void onCheckVersionBack(String response) {
        // An update is offered only when the code is "201" and a VersionBean is present, and only
        // while the screen is visible; any other reply is dropped without notice.
        CheckVersionResponse res = ParseUtils.parseJson(response, CheckVersionResponse.class);
        if (res == null) {
            return;
        }
        if (TextUtils.isEmpty(res.getCode()))
            return;
        if (res.getCode().equals("201")) {
            if (res.getResponse() != null) {//需要更新
                if (activityIsPause == true)//界面不显示，不提示更新
                    return;
                onNeedUpdate(res.getResponse());
            }
        }
    }

    /**
     * 需要更新
     */
    private void onNeedUpdate(final VersionBean bean) {
        // If the apk for this version number was already downloaded, the user is offered an
        // install; otherwise the user is offered a download.
        boolean isExists = appVersionUpdateHandler.checkCurrentVersionApkFileIsExists(bean.getVersionnumber(), 0);
        if (isExists) {
            showInstallDialog(bean);
        } else {
            showUpdateDialog(bean);
        }

    }

    /**
     * Offers to install a downloaded apk; the dialog cannot be cancelled, so one of its two
     * buttons must be used.
     */
    private void showInstallDialog(final VersionBean bean) {
        AlertDialog dialog = new AlertDialog(MainActivity.this);
        AlertDialog builder = dialog.builder();
        // The version description, when present, is shown in the title after a "V".
        if (!TextUtils.isEmpty(bean.getVersiondescription())) {
            builder.setTitle("软件更新(V" + bean.getVersiondescription() + ")");
        } else {
            builder.setTitle("软件更新");
        }
        builder.setMsg("发现新版本，是否立即安装？")
                .setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    // When forceupdate is "1", declining finishes every activity registered with
                    // ParentApplication, which closes the app; any other value only closes the
                    // dialog.
                    @Override
                    public void onClick(View v) {
                        //判断是否强制更新
                        if (!TextUtils.isEmpty(bean.getForceupdate()) && bean.getForceupdate().equals("1")) {
                            //强制更新，就关闭掉所有的界面
                            List<Activity> mList = ParentApplication
                                    .getActivityList();
                            if (mList != null) {
                                for (int i = 0; i < mList.size(); i++) {
                                    Activity activity = mList.get(i);
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }
                        }
                    }
                })
                .setPositiveButton("安装", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Installs the apk already found for this version number.
                        appVersionUpdateHandler.installApk(bean.getVersionnumber(), 0);
                    }
                }).show();
    }

    /**
     * Offers a download; both buttons start one, and they differ only in network, install and
     * notification settings.
     */
    private void showUpdateDialog(final VersionBean bean) {
        //显示是否更新的界面
        AlertDialog dialog = new AlertDialog(MainActivity.this);
        AlertDialog builder = dialog.builder();
        if (!TextUtils.isEmpty(bean.getVersiondescription())) {
            builder.setTitle("软件更新(V" + bean.getVersiondescription() + ")");
        } else {
            builder.setTitle("软件更新");
        }
        builder.setCancelable(false)
                .setMsg(bean.getVersionnote())
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消时仅在wifi下后台下载
                        appVersionUpdateHandler.setOnlyUpdateInWifi(true);
                        appVersionUpdateHandler.setAutoInstallOnDownloaded(false);
                        appVersionUpdateHandler.setShowLoadingNitifiaction(false);
                        appVersionUpdateHandler.startUpdate(bean.getUrl(), bean.getVersionnumber());
                        //判断是否强制更新
                        if (!TextUtils.isEmpty(bean.getForceupdate()) && bean.getForceupdate().equals("1")) {
                            //强制更新，就关闭掉所有的界面
                            List<Activity> mList = ParentApplication
                                    .getActivityList();
                            if (mList != null) {
                                for (int i = 0; i < mList.size(); i++) {
                                    Activity activity = mList.get(i);
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }
                        }
                    }
                })
                .setPositiveButton("下载更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting downloads on any network, shows progress in a notification and
                        // installs when done.
                        appVersionUpdateHandler.setOnlyUpdateInWifi(false);
                        appVersionUpdateHandler.setAutoInstallOnDownloaded(true);
                        appVersionUpdateHandler.setShowLoadingNitifiaction(true);
                        appVersionUpdateHandler.startUpdate(bean.getUrl(), bean.getVersionnumber());

                    }
                }).show();
    }

    /**
     * Error replies use the same flags as onEventRunEnd: flag 0 closes the progress dialog and
     * shows a failure toast, and for flag 2 a code "405" with a bound student stores the sign-in
     * time just as success does.
     */
    @Override
    public void onExceptionEolor(int flag, String response) {
        switch (flag) {
            case 0:
                closeProgress();
                SysUtil.showShortToast(MainActivity.this, "初始化失败");
                break;
            case 2:
                SimpleResponse res = ParseUtils.parseJson(response, SimpleResponse.class);
                if (res == null || TextUtils.isEmpty(res.getCode()))
                    return;
                if (res.getCode().equals("405") && userInfo != null) {
                    if (userInfo != null)
                        PreferencesService.setSetting_Str(this, "PARENT_last_sign_in_time?parentId=" + userInfo.getPARENT_USERID(), System.currentTimeMillis() + "");
                    else
                        PreferencesService.setSetting_Str(this, "PARENT_last_sign_in_time?parentId=" + getParentId(), System.currentTimeMillis() + "");

                }
                break;
            default:
                break;
        }

    }

    /**
     * 开启极光推送服务
     */
    private void enabledJpush() {
        // Resumes the push service only if it was stopped, so calling this repeatedly has no
        // further effect.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
    }

    /**
     * Reads the stored student again instead of the cached userInfo. It stops with a failure toast
     * when there is no student or FK_USERID is non-empty; otherwise the alias is the parent user
     * id, and the result comes back through gotResult.
     */
    private void setAliasAndTags() {
        StudentBean studentBean = getUsetIfor();
        if (studentBean == null || !TextUtils.isEmpty(studentBean.getFK_USERID())) {
            closeProgress();
            SysUtil.showShortToast(MainActivity.this, "初始化失败");
            return;
        } else {
            Set<String> clarr = new HashSet<String>();
            // A class id of -1 adds no tag, so the alias is set with an empty tag set.
            if (studentBean.getFK_CLASSID() != -1) {
                clarr.add(String.valueOf(studentBean.getFK_CLASSID()));
            }
            JPushInterface.setAliasAndTags(getApplicationContext(), String.valueOf(studentBean.getPARENT_USERID()), clarr, MainActivity.this);
        }
    }


    /**
     * Sends a device report under flag 0 only when a bound student exists; the token is the stored
     * push registration id, or an empty string if none was saved.
     */
    private void uploadDeviceInfo() {
        StudentBean info = getUsetIfor();
        if (info != null) {
            Map<String, String> event = new HashMap<String, String>();
            event.put("ParentID", info.getPARENT_USERID());
            event.put("Token", String.valueOf(getToken()));
            event.put("DeviceType", String.valueOf(1));//设备类型
            event.put("DeviceDescription", String.valueOf(getHandSetInfo()));//设备描述
            event.put("AppVersion", String.valueOf(getAppVersionCode()));//App版本
            runnme.pushEvent(0, HttpURL.HTTP_ReportDeviceInfo, event);
        }
    }

    /**
     * Creates the request runner, makes this activity its listener and creates the shared Gson;
     * runnme exists only after this runs.
     */
    private void initNetwork() {
        runnme = new HttpRunnme();
        runnme.setOnEventListener(this);
        gson = new Gson();
    }

    /**
     * Code 0 is success; the progress dialog is closed whatever the code.
     */
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        if (code == 0) {
            System.out.println("----设置标签和别名成功：" + alias);
        } else {
            System.out.println("----设置标签和别名失败：" + code);
        }
        closeProgress();
    }

    // radiobutton的选中监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The status is read again on every change because login or binding may have happened
        // since the last one. Only the newly checked button acts, because unchecked events also
        // reach this listener. Tabs 0, 1 and 3 need status 2; otherwise a dialog appears and the
        // tab host keeps its current page. For example, with status 1, tapping tab 0 sets position
        // 0 and shows the dialog, whose button checks listRadioButton.get(lastCheckedId) again.
        accountStatus = getAccountStatus();
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_button0: // 首页
                    currentRadioButtonCheckedPosition = 0;
                    if (accountStatus != 2) {
                        showDialogByAccountStatus();
                    } else
                        mTabHost.setCurrentTabByTag("A_TAB");
                    break;
                case R.id.radio_button1: // 学校
                    currentRadioButtonCheckedPosition = 1;
                    if (accountStatus != 2) {
                        showDialogByAccountStatus();
                    } else
                        mTabHost.setCurrentTabByTag("B_TAB");
                    break;
                case R.id.radio_button2: // 交流
                    currentRadioButtonCheckedPosition = 2;
                    mTabHost.setCurrentTabByTag("C_TAB");
                    // Only the always-open tabs update lastCheckedId, so a refused tab always
                    // falls back to a tab the user can view.
                    lastCheckedId = 2;
                    setGuideForHelpClickUserCenter();//新手引导，更新数据有关

                    break;
                case R.id.radio_button3: // 发现
                    currentRadioButtonCheckedPosition = 3;
                    if (accountStatus != 2) {
                        showDialogByAccountStatus();
                    } else {
                        //发现需要登录后再看
                        mTabHost.setCurrentTabByTag("D_TAB");
                    }
                    break;
                case R.id.radio_button4: // 我
                    currentRadioButtonCheckedPosition = 4;
                    mTabHost.setCurrentTabByTag("E_TAB");
                    lastCheckedId = 4;
                    setGuideForUserCenter();//新手引导，添加学生有关
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shown only while its preference key is still true and the parent is logged in without a
     * bound student (status 1). It is one page whose image is pinned to the bottom-right of the
     * overlay and whose close button sits at x 30, half the screen height.
     */
    private void setGuideForHelpClickUserCenter() {
        if (isShowGuidedPage(this, UserCenterActivity.class.getName() + ".tipToUserCenter") && getAccountStatus() == 1) {
            listGuidedPages = new ArrayList<>();
            GuidedBean guidedBean = new GuidedBean(R.drawable.step_six, R.drawable.i_know, null, new PointF(30, ParentApplication.getScreenHeight() / 2));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            guidedBean.setLayoutParams(layoutParams);
            listGuidedPages.add(guidedBean);
            showGuidedPage(UserCenterActivity.class.getName() + ".tipToUserCenter", getTabHost(), listGuidedPages);
        }
    }

    // 初始化标签
    private void setupIntent() {
        // Adds the five tabs in the same order as the buttons; the tags "A_TAB" to "E_TAB" are the
        // names the rest of this class uses to switch pages.
        this.mTabHost = getTabHost();
        TabHost localTabHost = this.mTabHost;
        localTabHost.addTab(buildTabSpec("A_TAB", R.string.main_news,// 设置A的资源文件
                R.drawable.tab_contacts, this.mAIntent));
        localTabHost.addTab(buildTabSpec("B_TAB", R.string.main_home,// 设置B的资源文件
                R.drawable.tab_studys, this.mBIntent));
        localTabHost.addTab(buildTabSpec("C_TAB", R.string.main_manage_date,// 设置C的资源文件
                R.drawable.tab_educationdynamic, this.mCIntent));
        localTabHost.addTab(buildTabSpec("D_TAB", R.string.main_find,// 设置D的资源文件
                R.drawable.tab_educationdynamic, this.mDIntent));
        localTabHost.addTab(buildTabSpec("E_TAB", R.string.main_friends,// 设置E的资源文件
                R.drawable.tab_usercenter, this.mEIntent));
        // A requested tab of 0 or 1 needs a bound student and falls back to tab 2 without one. For
        // example, launch(activity, 1) with no stored student shows C_TAB and checks button 2.
        // Checking a button here also runs onCheckedChanged, which selects the same tab again.
        if (showTabLocation > -1 && showTabLocation < listRadioButton.size()) {
            switch (showTabLocation) {
                case 0://首页
                    if (userInfo != null) {
                        mTabHost.setCurrentTabByTag("A_TAB");
                        radio_button0.setChecked(true);
                        currentRadioButtonCheckedPosition = 0;
                    } else {
                        mTabHost.setCurrentTabByTag("C_TAB");
                        radio_button2.setChecked(true);
                        lastCheckedId = 2;
                        currentRadioButtonCheckedPosition = 2;
                    }
                    break;
                case 1://教务首页
                    if (userInfo != null) {
                        mTabHost.setCurrentTabByTag("B_TAB");
                        radio_button1.setChecked(true);
                        currentRadioButtonCheckedPosition = 1;
                    } else {
                        mTabHost.setCurrentTabByTag("C_TAB");
                        radio_button2.setChecked(true);
                        lastCheckedId = 2;
                        currentRadioButtonCheckedPosition = 2;
                    }
                    break;
                case 2://交流
                    mTabHost.setCurrentTabByTag("C_TAB");
                    radio_button2.setChecked(true);
                    lastCheckedId = 2;
                    currentRadioButtonCheckedPosition = 2;
                    break;
                case 3://发现
                    mTabHost.setCurrentTabByTag("D_TAB");
                    radio_button3.setChecked(true);
                    lastCheckedId = 3;
                    currentRadioButtonCheckedPosition = 3;
                    break;
                case 4://我的
                    mTabHost.setCurrentTabByTag("E_TAB");
                    radio_button4.setChecked(true);
                    lastCheckedId = 4;
                    currentRadioButtonCheckedPosition = 4;
                    break;
                default:
                    break;
            }
        } else {
            // With no requested tab and no bound student, tab 2 is forced; with a student, the tab
            // host keeps its first tab.
            if (userInfo == null) {
                mTabHost.setCurrentTabByTag("C_TAB");
                radio_button2.setChecked(true);
                lastCheckedId = 2;
                currentRadioButtonCheckedPosition = 2;
            }
        }


    }

    /**
     * Shown once for status-1 parents on the user-centre tab. The image sits at x 0, 65dp down,
     * and the close button at half the screen width and 60% of its height; on a 1080x1920 screen
     * that is (540, 1152).
     */
    private void setGuideForUserCenter() {
        if (isShowGuidedPage(this, UserCenterActivity.class.getName() + ".addStudent") && getAccountStatus() == 1) {
            listGuidedPages = new ArrayList<>();
            listGuidedPages.add(new GuidedBean(R.drawable.step_seven, R.drawable.i_know, new PointF(0, ScreanUtils.dip2px(getApplicationContext(), 65)), new PointF(ParentApplication.getScreenWidth() / 2, ParentApplication.getScreenHeight() * 60 / 100)));
            showGuidedPage(UserCenterActivity.class.getName() + ".addStudent", getTabHost(), listGuidedPages);
        }
    }

    /**
     * Builds one tab whose indicator is the label string and icon and whose content is the
     * embedded activity started from the given intent.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
                                 final Intent content) {
        return this.mTabHost
                .newTabSpec(tag)
                .setIndicator(getString(resLabel),
                        getResources().getDrawable(resIcon))
                .setContent(content);
    }

    /**
     * 启动主界面
     *
     * @param activity 启动来源界面
     * @param position 要显示的标签位置
     */
    public static void launch(Activity activity, int position) {
        // The position becomes showTabLocation in the new instance; values outside 0 to 4 are
        // ignored there.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Starts without a position, so the tab is chosen only by whether a bound student is stored.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 获取当前学生的信息，如果没有绑定 则返回null；请使用api接口getAccountStatus()，判断用户绑定状态
     *
     * @return
     */
    public StudentBean getUsetIfor() {
        // Parses the JSON stored under USER_PARENT_INFOR; an empty or missing value gives null. It
        // also replaces the shared gson field, so getStudentsInfor has a parser even if this runs
        // before initNetwork.
        String pss = PreferencesService.getSetting_Str(MainActivity.this,
                "USER_PARENT_INFOR", "");
        StudentBean bean = null;
        if (!TextUtils.isEmpty(pss)) {
            gson = new Gson();
            bean = gson.fromJson(pss, StudentBean.class);
        }
        return bean;
    }

    /**
     * Brand and model joined by a space, sent as the device description.
     */
    private String getHandSetInfo() {
        String handSetInfo = Build.BRAND + " " + Build.MODEL;
        return handSetInfo;
    }

    /**
     * 获取 VersionCode
     *
     * @return
     */
    private int getAppVersionCode() {
        // Returns 0 if the package info cannot be read.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * True until the S_MAIN preference is set to false.
     */
    protected boolean isFirst_main() {
        return PreferencesService.getSetting_Boo(this,
                "S_MAIN", true);
    }

    /**
     * Push registration id saved under EXTRA_REGISTRATION_ID_STU, or an empty string if none was
     * saved.
     */
    private String getToken() {
        return PreferencesService.getSetting_Str(getApplicationContext(), "EXTRA_REGISTRATION_ID_STU", "");
    }

    /**
     * After the chat login succeeds, the group list is loaded.
     */
    @Override
    public void onSuccess() {
        GroupFriendsInfor.getInstance().setGrouplist();
    }

    @Override
    public void onError(String error) {
    }

    public static void startLogneActivity() {
    }

    /**
     * Both progress methods do nothing while progress is null and check isShowing first, so
     * repeated calls have no further effect.
     */
    public void showProgress() {
        if (progress != null && !progress.isShowing())
            progress.show();
    }

    public void closeProgress() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    /**
     * A stored bound student outranks a stored parent id: 2 if a student is stored, else 1 if a
     * parent id is stored, else 0.
     */
    public int getAccountStatus() {
        StudentBean info = getUsetIfor();
        String parentId = getParentId();
        if (info != null) {
            return 2;
        } else if (!TextUtils.isEmpty(parentId)) {
            return 1;
        } else
            return 0;
    }

    public String getParentId() {
        return PreferencesService.getSetting_Str(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", "");
    }

    /**
     * Status 0 offers login or cancel, and status 1 offers only an OK button; every button except
     * login checks lastCheckedId again. The dialog cannot be cancelled, so the bar is always reset
     * or a login starts.
     */
    public void showDialogByAccountStatus() {
        int status = getAccountStatus();
        AlertDialog dialog = new AlertDialog(MainActivity.this);
        AlertDialog builder = dialog.builder();
        builder.setCancelable(false);
        if (status == 0) {
            builder.setMsg("登录、注册后并绑定学生到班级即可使用该软件全部功能")
                    .setTitle("请登录/注册")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listRadioButton.get(lastCheckedId).setChecked(true);
                        }
                    })
                    .setPositiveButton("立即登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flag for onRestart, so that coming back from login restores the bar
                            // to a tab the user can view.
                            isToLogin = true;
                            LoginActivity.launch(MainActivity.this, currentRadioButtonCheckedPosition);
                        }
                    });

        } else if (status == 1) {
            builder.setTitle("未绑定学生或学生审核中")
                    .setMsg("绑定学生到班级即可使用该软件全部功能")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listRadioButton.get(lastCheckedId).setChecked(true);
                        }
                    });
        }
        builder.show();
    }

    /**
     * Closing this screen ends the session: the tip dialog is dismissed and the update service is
     * unregistered before super.onDestroy, then chat is logged out, every registered activity is
     * finished and the cached user data is cleared.
     */
    @Override
    protected void onDestroy() {
        if (oneDayFirstLoginTipDialog != null && oneDayFirstLoginTipDialog.isShowing())
            oneDayFirstLoginTipDialog.dismiss();
        if (appVersionUpdateHandler != null)
            appVersionUpdateHandler.unRegisterUpdateService();
        super.onDestroy();
        EMClient.getInstance().logout(true);
        ParentApplication.finishAllActivity();
        //清除ParentApplication中的学生数据
        ((ParentApplication) getApplication()).clearAllUserInfo();
    }

    /**
     * Marks the screen visible for the update and sign-in dialogs and reloads the student in case
     * binding changed while away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityIsPause = false;
        userInfo = getUsetIfor();
        if (userInfo != null) {
            PushAppUtil.getInstance().reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before dismissing the tip so that replies arriving later do not reopen it.
        activityIsPause = true;
        if (oneDayFirstLoginTipDialog != null && oneDayFirstLoginTipDialog.isShowing())
            oneDayFirstLoginTipDialog.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only after a login launched from the status dialog; the flag is cleared first, so
        // later restarts leave the bar as it is.
        if (isToLogin) {
            isToLogin = false;
            listRadioButton.get(lastCheckedId).setChecked(true);
        }
    }

    /**
     * Builds an update prompt with the framework dialog; Cancel is added only when forceupdate is
     * "0", and the positive button opens showDownloadDialog for the bean's URL.
     */
    public void dowsdialog(final VersionBean bean) {
        if (bean != null) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showDownloadDialog(bean.getUrl());
                    }
                }
            };
            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
            if (bean.getVersiondescription() != null) {
                b.setTitle(" v" + bean.getVersiondescription());
            }
            if (bean.getVersionnote() != null) {
                b.setMessage(bean.getVersionnote());
            }
            b.setPositiveButton(R.string.update_update, listener);
            if (bean.getForceupdate().equals("0")) {
                b.setNegativeButton(R.string.cancel, listener);
            }
            b.setCancelable(false);
            b.create();
            b.show();
        }
    }

    /**
     * On failure, a retry dialog is offered whose positive button calls this method again with the
     * same URL, so each retry is a new DownloadDialog.
     */
    public void showDownloadDialog(final String url) {
        DownloadDialog dialog = new DownloadDialog(this, url, new DownloadDialog.DownLoadStatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showDownloadDialog(url);
                        }
                    }
                };
                new android.app.AlertDialog.Builder(MainActivity.this)
                        .setMessage(R.string.re_download)
                        .setPositiveButton(getString(R.string.re_try), listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .show();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();

    }

    /**
     * Guide keys default to true, so a guide shows until setIsShowGuidedPage stores false under
     * its key.
     */
    protected boolean isShowGuidedPage(Context context, String className) {
        return PreferencesService.getSetting_Boo(context, className, true);
    }

    protected void setIsShowGuidedPage(Context context, String className, boolean isShow) {
        PreferencesService.setSetting_Boo(context, className, isShow);
    }

    /**
     * @param className    activity名字
     * @param rootView     根布局
     * @param listGuidedPages 新手引导页面图片id集合
     */
    protected void showGuidedPage(String className, View rootView, List<GuidedBean> listGuidedPages) {
        // Needs the root view's parent to be a FrameLayout; otherwise nothing is shown and the key
        // stays true. The key is cleared before display, so a guide shows at most once even if it
        // is never dismissed. Only the first page is started here; later pages follow on each
        // dismissal.
        if (listGuidedPages == null || rootView == null) {
            return;
        }
        final ViewParent viewParent = rootView.getParent();
        if (viewParent == null) {
            return;
        }
        if (viewParent instanceof FrameLayout) {
            setIsShowGuidedPage(MainActivity.this, className, false);
            ParentApplication.getInstance().guideIsShowing = true;// 设置正在显示新手引导，引导层显示中进行其它View初始化（供新手引导父布局的子布局使用）
            final FrameLayout frameLayout = (FrameLayout) viewParent;
            startshowGuidedPage(listGuidedPages.get(0), frameLayout);
        }
    }

    /**
     * 在Activity的根布局中显示一个透明布局，
     *
     * @param guidedBean 新手引导页面信息
     * @param pageRootView
     */
    private void startshowGuidedPage(final GuidedBean guidedBean, final FrameLayout pageRootView) {
        //新建一个透明的布局，
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        FrameLayout.LayoutParams relativeLayoutLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutLp);
        // Translucent black background that covers the whole parent FrameLayout.
        relativeLayout.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 防止击穿
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            // Consumes every touch so that the views underneath do not get input while the guide
            // is shown.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //新手引导帮助图片
        final ImageView contentImage = new ImageView(this);
        // Pages with their own layout params go inside the overlay RelativeLayout, so their
        // alignment rules apply; pages without them go straight into the FrameLayout at their
        // image location, or at (0, 0) if it is null.
        if (guidedBean.getLayoutParams() != null) {
            contentImage.setLayoutParams(guidedBean.getLayoutParams());
        } else if (guidedBean.getPageImageLocation() == null) {
            contentImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentImage.setX(0);
            contentImage.setY(0);
        } else {
            contentImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentImage.setX(guidedBean.getPageImageLocation().x);
            contentImage.setY(guidedBean.getPageImageLocation().y);
        }
        contentImage.setImageResource(guidedBean.getPageImageResourceId());
        //新手引导关闭按钮
        final ImageView closeImage = new ImageView(this);
        closeImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (guidedBean.getCloseButtonImageLocation() == null) {
            closeImage.setX(0);
            closeImage.setY(0);
        } else {
            closeImage.setX(guidedBean.getCloseButtonImageLocation().x);
            closeImage.setY(guidedBean.getCloseButtonImageLocation().y);
        }
        closeImage.setScaleType(ImageView.ScaleType.MATRIX);
        closeImage.setImageResource(guidedBean.getCloseButtonImageResourceId());
        // Dismissal runs the bean's optional callback, removes this page's views and drops the
        // head of the listGuidedPages field, then shows the next page or clears guideIsShowing. It
        // uses the field, not the list passed to showGuidedPage, so callers must pass that field.
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (guidedBean.getCloseButtonOnlickListener() != null) {
                    guidedBean.getCloseButtonOnlickListener().onClickCloseButton();
                }
                pageRootView.removeView(closeImage);
                // An image inside the overlay is removed along with the overlay, so only an image
                // added to the FrameLayout is removed here.
                if (guidedBean.getLayoutParams() == null) {
                    pageRootView.removeView(contentImage);
                }
                pageRootView.removeView(relativeLayout);
                listGuidedPages.remove(0);
                if (listGuidedPages.size() > 0) {
                    startshowGuidedPage(listGuidedPages.get(0), pageRootView);
                } else {
                    ParentApplication.getInstance().guideIsShowing = false;// 设置结束显示新手引导
                }
            }
        });
        //新手引导图片被激活的关闭事件
        contentImage.setOnClickListener(new View.OnClickListener() {

            // Tapping the image dismisses the page in the same way as the close button.
            @Override
            public void onClick(View v) {
                if (guidedBean.getCloseButtonOnlickListener() != null) {
                    guidedBean.getCloseButtonOnlickListener().onClickCloseButton();
                }
                pageRootView.removeView(closeImage);
                if (guidedBean.getLayoutParams() == null) {
                    pageRootView.removeView(contentImage);
                }
                pageRootView.removeView(relativeLayout);
                listGuidedPages.remove(0);
                if (listGuidedPages.size() > 0) {
                    startshowGuidedPage(listGuidedPages.get(0), pageRootView);
                } else {
                    ParentApplication.getInstance().guideIsShowing = false;// 设置结束显示新手引导
                }
            }
        });

        // The overlay is added first so that the image and close button, added after it, are drawn
        // above it and can take clicks.
        pageRootView.addView(relativeLayout);
        if (guidedBean.getLayoutParams() != null) {
            relativeLayout.addView(contentImage);
        } else {
            pageRootView.addView(contentImage);
        }
        pageRootView.addView(closeImage);
    }

    /**
     * 选择当前的用户
     */
    public void openSelectCurrentUserPop(OnStudentSelectListener listener) {
        // The popup is created once and reused; the listener is replaced on each call, and the
        // list is reloaded before it is shown centred over the bottom bar.
        if (popWindowChoiseStudent == null) {
            popWindowChoiseStudent = new PopWindowChoiseStudent(this);
        }
        popWindowChoiseStudent.setOnStudentSelectListener(listener);
        List<StudentBean> list = getStudentsInfor();
        popWindowChoiseStudent.refenshStudentDatas(list);
        popWindowChoiseStudent.showAtLocation(main_radio, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取所有的学生的绑定信息
     */
    public List<StudentBean> getStudentsInfor() {
        // Reads the stored student list; when none is stored, falls back to a list holding only
        // the current student, or an empty list if there is none, so the result is never null in
        // that branch.
        String pss = PreferencesService.getSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", "");
        List<StudentBean> students;
        if (!TextUtils.isEmpty(pss)) {
            Type type = new TypeToken<List<StudentBean>>() {
            }.getType();
            students = gson.fromJson(pss, type);
        } else {
            students = new ArrayList<>();
            StudentBean studentBean = getUsetIfor();
            if (studentBean != null) {
                students.add(studentBean);
            }
        }
        return students;
    }
}
