/*
 * Runs the parent app's messaging home screen. Two tab buttons drive a ViewPager holding an IM
 * conversation-list fragment and a my-groups fragment, with an animated cursor underneath; the
 * title shows the current student's name and opens a student picker. Picking a different student
 * starts a chain: the picker listener keeps the previous student, calls IMLoginCallBack.onSuccess
 * directly, and the switch is finished in switchSuccess, either right away or after the JPush
 * alias callback replies. Server replies come back through onEventRunEnd keyed by event code: 1 is
 * the message list and 2 is the version check, which can open an update or install dialog. A chat
 * message listener is registered in onCreate and removed in finish.
 */
package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.activity.bean.StartOrHomePosterBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.VersionBean;
import com.garnovo.flparent.activity.interfa.OnStudentSelectListener;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.jgim.fragment.IMConversationListFragment;
import com.garnovo.flparent.jgim.fragment.IMMyGroupFragment;
import com.garnovo.flparent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.flparent.personal_center.response.CheckVersionResponse;
import com.garnovo.flparent.students_watch.activity.GetRCodeForLoginActivity;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.EMMessageBean;
import com.garnovo.flparent.students_watch.bean.WatchRedDotBean;
import com.garnovo.flparent.students_watch.watchHelper.EMMessageReceiveHelper;
import com.garnovo.flparent.study.adapter.NewMessageAdapter;
import com.garnovo.flparent.study.bean.MainMenuBean;
import com.garnovo.flparent.study.bean.NewMessageBean;
import com.garnovo.flparent.study.response.NewMeassgeResponse;
import com.garnovo.flparent.update.AppVersionUpdateHandler;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.ScreanUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.FragmentAdapter;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.CustomViewPager;
import com.garnovo.flparent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the refresh, student-change broadcast, update-service status, click and page-change
 * callbacks itself, so each listener below is registered with `this`.
 */
public class HomeFlMsgActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        ChangeStudentBroadCastHandler.onReceiveStudentChangeListener, AppVersionUpdateHandler.UpdateServiceStatusListener, View.OnClickListener, ViewPager.OnPageChangeListener {


    private Button recent_contacts_bt;
    private Button my_group_bt;
    private ImageView cursor_iv;

    /**
     * 游标左移的默认位置
     */
    private int offset;
    /**
     * 管理Fragment的ViewPager
     */
    public CustomViewPager management_vp;


    private LoginPresenter loginPresenter;
    private MyJPushTagAliasCallBack jPushTagAliasCallBack;

    private IMLoginCallBack imLoginCallBack;
    private EMMessageReceiveHelper receiveHelper; //管理类

    /**
     * Filled only by onNewMessageBack. The item listener reads entries and deletes them by adapter
     * position, so positions must match this list's order.
     */
    private List<NewMessageBean> listNewMessages = new ArrayList<>();

    /**
     * Starts true and is flipped by onResume and onPause. onCheckVersionBack reads it so the
     * update dialog is only offered while the screen is in the foreground.
     */
    private boolean activityIsPause = true;
    private MyComparator myComparator;

    /**
     * 广播接收器注册器和发送器
     */
    private ChangeStudentBroadCastHandler changeStudentBroadCastHandler;

    private TextView mNameTv;
    private ImageView mNameIv;
    private StudentBean userInfo;
    private MyOnStudentSelectListener mOnStudentSelectListener;
    /**
     * The student shown before a switch began. IMLoginCallBack.onError restores it if the switch
     * fails.
     */
    private StudentBean oldUserInfo;
    private StartOrHomePosterBean.PosterBean posterBean;
    private AppVersionUpdateHandler appVersionUpdateHandler;

    private MainMenuBean watchMenuBean;
    private final int requestCodeForManageMenus = 388;

    private final String tag = "HomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first: it sets userInfo, which getMessageDatas reads, and creates the
        // views the rest of the screen uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_home);
        init();
        getMessageDatas(true);
        EMmessageListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when the stored flag is set. A message tap sets it, and a non-empty message
        // list clears it, so coming back from a detail screen refreshes the list once.
        if (getHaveMessageStatus()) {
            getMessageDatas(false);
        }
    }

    private void getBannerDatas() {
        // Sent with event code 4. onEventRunEnd has no case for 4, so its reply only reaches the
        // base class handling.
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserType", "0");
        pushEvent(4, false, HttpURL.HTTP_GetAdver, map);
    }

    private void getMessageDatas(boolean isShowsDialog) {
        // Builds the request parameters only when a student is selected; with a null userInfo
        // nothing happens.
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("UserID", "" + userInfo.getFK_USERID());
            map.put("UserType", "0");
            map.put("ClientType", "1");
            map.put("VersionNumber", "" + getVersonCode());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        activityIsPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsPause = true;
    }

    private void init() {
        // Order matters: IMLoginCallBack must exist before LoginPresenter is built with it, and
        // userInfo is read before initTitle puts the name in the title.
        enabledRegisterReceiver(true);
        changeStudentBroadCastHandler = new ChangeStudentBroadCastHandler(this);
        changeStudentBroadCastHandler.registerBroadCastReceiver(this);
        myComparator = new MyComparator();
        imLoginCallBack = new IMLoginCallBack();// IM的回调
        loginPresenter = new LoginPresenter(imLoginCallBack);// 登录IM的类
        jPushTagAliasCallBack = new MyJPushTagAliasCallBack();
        userInfo = getUsetIfor();
        initTitle();
    }

    private void initTitle() {
        recent_contacts_bt = (Button) findViewById(R.id.recent_contacts_bt);
        my_group_bt = (Button) findViewById(R.id.my_group_bt);
        cursor_iv = (ImageView) findViewById(R.id.cursor_iv);
        management_vp = (CustomViewPager) findViewById(R.id.management_vp);
        // 禁止滑动
        management_vp.setCanNotScrollItems(new int[]{0});
        //管理vp绑定的adapter
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

        //注册监听器
        recent_contacts_bt.setOnClickListener(this);
        my_group_bt.setOnClickListener(this);
        // The adapter is attached first and then filled; the add order fixes page 0 as
        // conversations and page 1 as groups, the indices onClick switches between.
        management_vp.setAdapter(adapter);


        IMConversationListFragment recentContactsFragment = new IMConversationListFragment();
        IMMyGroupFragment yGroupFragment = new IMMyGroupFragment();

        adapter.addFragment(recentContactsFragment);
        adapter.addFragment(yGroupFragment);

        // Sizes the cursor and sets offset before any tab click can use offset as a translation
        // distance.
        setProgressWidth();
        management_vp.setOnPageChangeListener(this);

        mNameTv = (TextView) findViewById(R.id.message_title_name_tv);
        mNameIv = (ImageView) findViewById(R.id.message_title_name_iv);
        if (userInfo != null)
            mNameTv.setText(userInfo.getNAME());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(ScreanUtils.dip2px(this, 5), 0, 0, 0);
        mNameTv.setOnClickListener(this);
        mNameIv.setOnClickListener(this);
        findViewById(R.id.title_scanning_iv).setOnClickListener(this);
    }

    private void showPop() {
        // The listener is created once and reused for every popup. The arrow turns 0→180 with
        // fillAfter, so it stays flipped until onPopWindowDismiss turns it the rest of the way.
        if (mOnStudentSelectListener == null)
            mOnStudentSelectListener = new MyOnStudentSelectListener();
        MainActivity.mianactivity.openSelectCurrentUserPop(mOnStudentSelectListener);
        //创建一个RotateAnimation对象
        RotateAnimation rotateAnimation = new RotateAnimation(0,
                180,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        //设置rotateAnimation对象相关属性特性
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        mNameIv.startAnimation(rotateAnimation);
    }


    @Override
    public void onClick(View v) {
        // A tab click does nothing when its page is already current, so the cursor is not animated
        // again. The cursor slides between x=0 and x=offset; on a 1080-pixel-wide display offset
        // is 540.
        switch (v.getId()) {
            case R.id.recent_contacts_bt:
                if (management_vp.getCurrentItem() != 0) {
                    setButtonColor(my_group_bt, recent_contacts_bt);
                    translateAnimation(offset, 0, 0, 0);
                    management_vp.setCurrentItem(0);
                }
                break;
            case R.id.my_group_bt:
                if (1 != management_vp.getCurrentItem()) {
                    setButtonColor(recent_contacts_bt, my_group_bt);
                    translateAnimation(0, offset, 0, 0);
                    management_vp.setCurrentItem(1);
                }
                break;
            case R.id.message_title_name_tv:
            case R.id.message_title_name_iv:
                showPop();
                break;
            case R.id.title_scanning_iv:
                openActivity(GetRCodeForLoginActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The first button gets the inactive gray colour and the second the highlighted green, so
     * callers pass the old tab first and the new tab second.
     */
    private void setButtonColor(Button hei_grayn, Button cyan) {
        hei_grayn.setTextColor(getResources().getColor(R.color.text_hei_grayn));
        cyan.setTextColor(getResources().getColor(R.color.text_green_tv));
    }

    /**
     * fillAfter keeps the cursor drawn at the end position, because a view animation does not move
     * the view's layout. The next animation must therefore start from where this one ended.
     */
    private void translateAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setFillAfter(true);
        animation.setDuration(200);
        cursor_iv.startAnimation(animation);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping between pages does not update the buttons or the cursor; only the tab clicks in
     * onClick do.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * offset is half the default display width. The cursor image is given that width and its
     * matrix is shifted by the same amount; for example, a 1080-pixel display gives a 540-pixel
     * cursor and shift.
     */
    private void setProgressWidth() {
        //设置游标图的宽度
        ViewGroup.LayoutParams layoutParams = cursor_iv.getLayoutParams();
        offset = getWindowManager().getDefaultDisplay().getWidth() / 2;
        layoutParams.width = offset;
        cursor_iv.setLayoutParams(layoutParams);
        //为游标图片添加位移的距离
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor_iv.setImageMatrix(matrix);
    }

    /**
     * Needs a non-null userInfo. It stores the new student id and its JSON in preferences and
     * clears the cached contacts and watch-student entries. It then resets the watch student,
     * broadcasts the change and uploads device info. onReceiveStudentChange later reloads from
     * these stored values.
     */
    private void switchSuccess() {
        GroupFriendsInfor.getInstance().setGrouplist();
        PreferencesService.setSetting_Str(this, "PARENT_CURRENT_USERID", userInfo.getFK_USERID());
        PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", gson.toJson(userInfo));
        PreferencesService.removeSetting(this, "contacts_data_STU");
        PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
        setCurrentWmStudentInfo(userInfo.getFK_USERID());
        changeStudentBroadCastHandler.sendBroadCastOnStudentChange();
        uploadDeviceInfo();
    }

    @Override
    public void onEventRunEnd(int eventCode, String result) {
        super.onEventRunEnd(eventCode, result);
        switch (eventCode) {
            case 1:
                onNewMessageBack(result);
                break;
            case 2:
                onCheckVersionBack(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onExceptionEolor(int eventCode, String errorEolor) {
        closeProgress();
        switch (eventCode) {
            case 1:
                super.onExceptionEolor(eventCode, errorEolor);
                break;
            default:
                break;
        }
    }

    private void onNewMessageBack(String result) {

        // A non-empty list clears the new-message flag and replaces listNewMessages completely. An
        // empty or missing list with a server message shows that message as a toast. An unparsable
        // reply, or one with no message, changes nothing.
        NewMeassgeResponse res = ParseUtils.parseJson(result, NewMeassgeResponse.class);
        if (res != null && res.getResponse() != null && res.getResponse().size() > 0) {//有数据
            setHaveMessageStatus(false);
            listNewMessages.clear();
            listNewMessages.addAll(res.getResponse());

        } else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
            SysUtil.showShortToast(this, res.getMsg());
        }
    }



    /**
     * Adds the watch red-dot total to the unread count of the chat conversation whose id is the
     * watch's group id. For example, 3 red dots plus 2 unread chat messages gives 5. Either part
     * is skipped when its data is missing.
     */
    private int getWatchUnreadMessageNum() {
        int num = 0;
        WatchRedDotBean hotBeab = mApplication.getCurrentWatchRedDot();
        if (hotBeab != null) {
            num = hotBeab.getAllNum();
        }

        DevicesBean devicesBean = mApplication.getWatchDev();
        if (devicesBean != null && !ValidateUtil.isEmpty(devicesBean.getHuanxin_gid())) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(devicesBean.getHuanxin_gid());
            if (conversation != null) {
                num += conversation.getUnreadMsgCount();
            }
        }
        return num;
    }

    private void onCheckVersionBack(String result) {
        // "200" means the app is current. "201" with a response body offers an update, but only
        // while not paused. Any other code, including "201" without a body, shows the failure
        // toast. A null reply or an empty code shows nothing.
        CheckVersionResponse res = ParseUtils.parseJson(result, CheckVersionResponse.class);
        if (res != null && !TextUtils.isEmpty(res.getCode())) {
            if (res.getCode().equals("200")) {

                SysUtil.showShortToast(this, "您当前是最新版本！");

            } else if (res.getCode().equals("201") && res.getResponse() != null) {
                if (!activityIsPause) {
                    onNeedUpdate(res.getResponse());
                }
            } else {
                SysUtil.showShortToast(this, "获取版本信息失败！");
            }
        }
    }

    private void onNeedUpdate(final VersionBean bean) {
        // If the APK for that version number is already on disk, the user is offered installation;
        // otherwise the download dialog is shown.
        boolean isExists = appVersionUpdateHandler.checkCurrentVersionApkFileIsExists(bean.getVersionnumber(), 0);
        if (isExists) {
            showInstallDialog(bean);
        } else {
            showUpdateDialog(bean);
        }
    }

    private void showUpdateDialog(final VersionBean bean) {
        AlertDialog dialog = new AlertDialog(this);
        AlertDialog builder = dialog.builder();
        // The title shows the version description in brackets when there is one, and falls back to
        // the plain title otherwise.
        if (!TextUtils.isEmpty(bean.getVersiondescription())) {
            builder.setTitle("软件更新(V" + bean.getVersiondescription()
                    + ")");
        } else {
            builder.setTitle("软件更新");
        }
        builder.setCancelable(false)
                .setMsg(bean.getVersionnote())
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel does not drop the update. It starts a background download limited
                        // to Wi-Fi, with no notification and no automatic install. When
                        // forceupdate is "1", it also finishes every activity in the application's
                        // list, which closes the app.
                        appVersionUpdateHandler.setOnlyUpdateInWifi(true);
                        appVersionUpdateHandler.setAutoInstallOnDownloaded(false);
                        appVersionUpdateHandler.setShowLoadingNitifiaction(false);
                        appVersionUpdateHandler.startUpdate(bean.getUrl(), bean.getVersionnumber());
                        if (!TextUtils.isEmpty(bean.getForceupdate()) && bean.getForceupdate().equals("1")) {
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
                        // Downloading here may use any network, shows a progress notification and
                        // installs as soon as the file is complete.
                        appVersionUpdateHandler.setOnlyUpdateInWifi(false);
                        appVersionUpdateHandler.setAutoInstallOnDownloaded(true);
                        appVersionUpdateHandler.setShowLoadingNitifiaction(true);
                        appVersionUpdateHandler.startUpdate(bean.getUrl(), bean.getVersionnumber());
                    }
                }).show();
    }

    private void showInstallDialog(final VersionBean bean) {
        AlertDialog dialog = new AlertDialog(this);
        AlertDialog builder = dialog.builder();
        if (!TextUtils.isEmpty(bean.getVersiondescription())) {
            builder.setTitle("软件更新(V" + bean.getVersiondescription()
                    + ")");
        } else {
            builder.setTitle("软件更新");
        }
        builder.setMsg("发现新版本，是否立即安装？")
                .setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a forced update, declining the install closes every registered
                        // activity; for an optional one nothing else happens here.
                        if (!TextUtils.isEmpty(bean.getForceupdate()) && bean.getForceupdate().equals("1")) {
                            List<Activity> mList = ParentApplication.getActivityList();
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
                        // Installs the already-downloaded APK found by the same version number
                        // that onNeedUpdate checked.
                        appVersionUpdateHandler.installApk(bean.getVersionnumber(), 0);
                    }
                })
                .show();

    }

    public void jumpWatchHome(int jumpType) {
        // Opening the watch screens requires a selected student; without one the user is told to
        // add a student.
        if (userInfo != null)
            loginWatch(jumpType, userInfo, this);
        else SysUtil.showShortToast(this, "请添加学生");

    }

    private void EMmessageListener() {

        // The null check ensures a single helper is created and registered, however often this
        // runs. The Handler is created in onCreate, so parsing runs on the main thread. Objects
        // that are not EMMessageBean are ignored. what=0 carries command messages, which also need
        // a non-empty action; what=1 carries normal messages.
        if (receiveHelper == null) {
            receiveHelper = new EMMessageReceiveHelper(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof EMMessageBean) {
                        EMMessageBean bean = (EMMessageBean) msg.obj;
                        switch (msg.what) {
                            case 0: // 透传消息
                                if (bean != null && bean.getActivity() != null && bean.getMessage() != null && !ValidateUtil.isEmpty(bean.getAction())) {
                                    receiveHelper.parseCmdAction(bean.getActivity(), bean.getMessage(), bean.getAction());
                                }
                                break;
                            case 1: // 普通消息
                                if (bean != null && bean.getActivity() != null && bean.getMessage() != null) {
                                    receiveHelper.parseMessageReceived(bean.getActivity(), bean.getMessage());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            // 注册一条消息监听的回调
            EMClient.getInstance().chatManager().addMessageListener(receiveHelper);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getMessageDatas(true);
    }

    /**
     * Returns 1 when the package lookup fails, so the version sent to the server is never missing.
     */
    public int getVersonCode() {
        int versonCode = 1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versonCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versonCode;
    }

    /**
     * Sent as event code 2, so the reply is handled by onCheckVersionBack.
     */
    private void checkVersionCode() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ClientType", "1");
        map.put("AppType", "1");
        map.put("VersionNumber", "" + getVersonCode());
        pushEvent(2, HttpURL.HTTP_CHECKVERSION, map);
    }

    /**
     * Reports a message as read under event code 3; nothing is done with the reply beyond the base
     * class handling.
     */
    private void uploadLookedMessage(int appCode, int id) {
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("UserID", "" + userInfo.getFK_USERID());
            map.put("UserType", "0");
            map.put("AppCode", "" + appCode);
            map.put("ID", "" + id);
            pushEvent(3, false, HttpURL.HTTP_IsReadReport, map);
        }
    }

    /**
     * Kept in preferences rather than in a field, so the flag survives the activity being
     * recreated.
     */
    private boolean getHaveMessageStatus() {
        return PreferencesService.getSetting_Boo(this, "KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT", false);
    }

    private void setHaveMessageStatus(boolean status) {
        PreferencesService.setSetting_Boo(this, "KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT", status);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // After the base class handling, any broadcast this activity receives reloads the message
        // list without a loading dialog.
        getMessageDatas(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the student-change receiver registered in init. The update handler is only
        // released if one was created.
        super.onDestroy();
        changeStudentBroadCastHandler.unRegisterReceiver();
        if (appVersionUpdateHandler != null) {
            appVersionUpdateHandler
                    .unRegisterUpdateService();
        }
    }

    @Override
    public void finish() {
        // The chat listener is removed when finish is called, before the base finish runs.
        EMClient.getInstance().chatManager().removeMessageListener(receiveHelper);
        super.finish();
    }

    /**
     * 切换了学生的回调
     */
    @Override
    public void onReceiveStudentChange(Context context, Intent intent) {
        // Reloads the student from local storage, which switchSuccess wrote before sending the
        // broadcast, then updates the title and message list.
        userInfo = initLocalUserInfo();
        if (userInfo != null) {
            mNameTv.setText(userInfo.getNAME());
        }
        getMessageDatas(false);
    }

    @Override
    public void onReceiveUpdateServiceStatus(boolean isExecuting, boolean isDownloaded, boolean needInstallOnCompleted) {
        // Only the state "running, downloaded, no install on completion" shows the downloading
        // toast; every other combination starts a new version check.
        if (isExecuting && isDownloaded && !needInstallOnCompleted) {
            SysUtil.showShortToast(this, "正在下载更新。。。");
        } else {
            checkVersionCode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code has handling here; every result returns immediately.
        switch (requestCode) {
            default:
                return;
        }
    }

    private class ListViewOnItemClickListener implements NewMessageAdapter.OnItemClickOrDeleteListener {
        @Override
        public void onItemClick(int position) {
            // Setting the flag makes onRestart reload the list when the user comes back from the
            // opened screen.
            setHaveMessageStatus(true);
            NewMessageBean bean = listNewMessages.get(position);
            int isRead = bean.getISREAD();
            // APPCODE picks the target screen. Codes 0 to 3 open detail screens with the message
            // id, and 4 to 6 only show a toast. 80 and 21 open a web page only when a URL is
            // present. 20 is the only code that reports the message as read, and only when ISREAD
            // is 0.
            switch (bean.getAPPCODE()) {
                case 0:// 作业
                    HomeWorkDetailInfoActivity.launch(HomeFlMsgActivity.this, bean.getID());
                    break;
                case 1: // 通知
                    Bundle pBundle = new Bundle();
                    pBundle.putInt("id", bean.getID());
                    openActivity(NotificationDetailActivity.class, pBundle);
                    break;
                case 2:// 请假
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("id", bean.getID());
                    openActivity(LeaveRecordDetailActivity.class, mBundle);
                    break;
                case 3:// 成绩
                    ScoreCheckActivity.launch(HomeFlMsgActivity.this, bean.getID());
                    break;
                case 4:// 通讯录
                    SysUtil.showShortToast(HomeFlMsgActivity.this, "通讯录");
                    break;
                case 5:// 班级管理
                    SysUtil.showShortToast(HomeFlMsgActivity.this, "班级管理");
                    break;
                case 6:// 考勤
                    SysUtil.showShortToast(HomeFlMsgActivity.this, "考勤");
                    break;
                case 80:// 活动网页
                    if (!TextUtils.isEmpty(bean.getAPPURL())) {
                        WebViewForActivityActivity.launch(HomeFlMsgActivity.this, bean.getAPPURL());
                    }
                    break;
                case 21:// 版本更新网页
                    if (!TextUtils.isEmpty(bean.getAPPURL())) {
                        WebViewForVersionUpdateActivity.launch(HomeFlMsgActivity.this, bean.getAPPURL());
                    }
                    break;
                case 20:// 操作帮助
                    openActivity(OperationHelpActivity.class);
                    if (bean.getISREAD() == 0) {
                        uploadLookedMessage(bean.getAPPCODE(), bean.getID());
                    }
                    break;
                case 10:// 评价
                    EvaluateDetailsActivity.launch(HomeFlMsgActivity.this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemClickDelete(int position) {
            // Removes the entry from the local list only.
            listNewMessages.remove(position);
        }
    }

    private class IMLoginCallBack implements ImLogin {
        @Override
        public void onSuccess() {
            Log.i(tag, "IM登录成功！");

            if (!ValidateUtil.isEmpty(getToken())) {
                loginPresenter.setAliasAndTags(getLoginWatchDevices(), userInfo, jPushTagAliasCallBack, HomeFlMsgActivity.this);
            } else {
                mNameTv.setText(userInfo.getNAME());
                SysUtil.showShortToast(HomeFlMsgActivity.this,
                        R.string.jg_reg_fail);
                closeProgress();
                switchSuccess();
            }
        }

        @Override
        public void onError(String msg) {
            Log.i(tag, "IM登录失败！");
            closeProgress();
            userInfo = oldUserInfo;
        }
    }

    private class MyJPushTagAliasCallBack implements TagAliasCallback {

        @Override
        public void gotResult(int responseCode, String alias,
                              Set<String> set) {
            Log.i(tag, "gotResult" + set);
            Log.e("gotResult", "gotResult: userInfo.getNAME()" + userInfo.getNAME());
            mNameTv.setText(userInfo.getNAME());
            closeProgress();
            switchSuccess();
            switch (responseCode) {
                case 0:
                    Log.i(tag, "设置标签和别名成功：" + alias);
                    SysUtil.showShortToast(HomeFlMsgActivity.this, "切换成功!");
                    break;
                default:
                    SysUtil.showShortToast(HomeFlMsgActivity.this,
                            R.string.jg_reg_fail);
            }
        }
    }


    private class MyOnStudentSelectListener implements OnStudentSelectListener {
        @Override
        public void onStudentSelected(StudentBean user) {
            if (user != null && userInfo != null && !TextUtils.equals(user.getFK_USERID(), userInfo.getFK_USERID())) {
                showProgress();
                oldUserInfo = userInfo;
                userInfo = user;
                Log.e("text123", "onStudentSelected: name = " + userInfo.getNAME());
                imLoginCallBack.onSuccess();
            }
        }

        @Override
        public void onPopWindowDismiss() {
            RotateAnimation rotateAnimation2 = new RotateAnimation(180,
                    360,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation2.setFillAfter(true);
            rotateAnimation2.setDuration(500);
            mNameIv.startAnimation(rotateAnimation2);
        }

    }

    // ISTATIC大的排在前面
    private class MyComparator implements Comparator<MainMenuBean> {
        @Override
        public int compare(MainMenuBean lhs, MainMenuBean rhs) {

            if (lhs != null && rhs != null) {
                if (lhs.getISTATIC() > rhs.getISTATIC()) {// 1 0 ; 1------>0 后面
                    return -1;
                } else if (lhs.getISTATIC() == rhs.getISTATIC()) {
                    if (lhs.getISTATIC() == 0) {
                        return 1;
                    } else if (lhs.getISTATIC() == 1) {
                        return 0;
                    }
                } else if (lhs.getISTATIC() < rhs.getISTATIC()) {// 0 1; 0------>1 后面
                    return 1;
                }
                return 0;
            }
            return 0;
        }
    }
}
