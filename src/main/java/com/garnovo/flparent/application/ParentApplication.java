/*
 * Application subclass that stores a static instance of itself on startup, records the screen
 * size, and sets up image loading, the crash handler, Tencent IM offline push, JPush, sharing,
 * xUtils and the Hyphenate client in a fixed order. It also holds process-wide static state: a
 * list of live activities used to find and finish screens, a soft-reference cache of decoded
 * drawable resources, and helpers that draw letter avatars or load remote images through
 * FinalBitmap. Instance fields hold per-login data for the watch and campus features, and the
 * clear methods reset that data. Offline IM push messages become system notifications after an
 * asynchronous profile or group lookup. The static helpers reach resources through instance, so
 * they need attachBaseContext and onCreate to have run first.
 */
package com.garnovo.flparent.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.GraduationAndUrlBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.base.UserInfo;
import com.garnovo.flparent.base.WMLoginHelper;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.im.activity.ClassGroupActivity;
import com.garnovo.flparent.im.bean.ForegroundApp;
import com.garnovo.flparent.im.bean.SortModel;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentRelationshipActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentRequestActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentSelectStudentActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentSelectStudentInfoActivity;
import com.garnovo.flparent.students_watch.activity.WatchHomeActivity;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.WatchRedDotBean;
import com.garnovo.flparent.students_watch.bean.WatchUserInfo;
import com.garnovo.flparent.utils.CrashedHandler;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import org.xutils.x;

public class ParentApplication extends com.app.baselib.BaseApp {

    /**
     * Assigned in both attachBaseContext and onCreate, and read by getContext, getInstance and
     * every static helper that needs resources; it is null before attachBaseContext runs.
     */
    private static ParentApplication instance;
    /**
     * Ordered oldest to newest by addActivtity, and getActivtity scans from the end so the newest
     * match wins. It is not synchronized, and getActivityList hands out this same list object.
     */
    private static List<Activity> mList = new LinkedList<Activity>();
    public static ClassInfo teacherClassInfo;   // 记录老师选中的班级信息，保存家长选择的班级信息不能保存在此
    /**
     * Keyed by drawable resource id. Soft references let the collector reclaim the bitmaps under
     * memory pressure, and getResBitmap then decodes them again on the next request.
     */
    private static SparseArray<SoftReference<Bitmap>> mapResIdToBitmap = new SparseArray<SoftReference<Bitmap>>();
    /**
     * Screen metrics are captured once in onCreate and stay 0 until then. A later rotation or
     * display change does not update them.
     */
    private static int sScreenWidth;
    private static int sScreenHeight;
    private static int sScreenDpi;
    /**
     * Created in onCreate. Only the ImageView overload of setBitmapEx uses this shared instance;
     * the other loaders call FinalBitmap.create each time.
     */
    public static FinalBitmap fb;
    private static int imgVersion;
    /**
     * Both bounds are set to the screen width in onCreate, so default loads are limited to a
     * square. For example, a 1080-pixel-wide screen gives 1080 x 1080.
     */
    protected static int bmpMaxWidth;
    protected static int bmpMaxHeight;

    // ***************云校卡助手 watch ***********************
    private WatchUserInfo watchUserInfo;
    /**
     * Null until setWatchDevicesList runs. getWatchDevicesList substitutes an empty list but does
     * not store it.
     */
    private List<DevicesBean> watchDevicesList = null;
    /**
     * The currently selected device. setWatchDev only replaces it when a non-empty device list is
     * already stored.
     */
    private DevicesBean mWatchDev;
    /**
     * Loaded lazily from preferences by getWatchRedDotMap and keyed by device IMEI. It is written
     * back only through saveWatchRedDotMap.
     */
    private Map<String, WatchRedDotBean> watchRedDotMap;
    public Map<String, String> watchChatUserMap;

    // ***************微校园信息 wmSchool **************
    public List<GraduationAndUrlBean> wmGraduationAndUrllist = null;
    /**
     * Created lazily by getWmStudentListMap and set back to null by clearAllWMUserInfo.
     */
    private Map<String, List<WMStudentInfoOfParentBean>> wmStudentListMap = null;
    public WMStudentInfoOfParentBean wmStudentInfo = null;

    // 引导页是否正在显示
    public boolean guideIsShowing = false;

    /**
     * The order matters: instance and fb are set first, and the metrics must be read before
     * bmpMaxWidth copies the width. All of this runs in each process the app starts in.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        ForegroundApp.init(this);
        fb = FinalBitmap.create(this);

        // define the size of bitmap.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sScreenDpi = dm.densityDpi;

        // getScreenWidth returns the value assigned just above. If this line ran before the
        // metrics were read, both bounds would be 0.
        bmpMaxHeight = bmpMaxWidth = getScreenWidth();

        // 设置全局异常处理
        CrashedHandler crashHandler = CrashedHandler.getInstance();
        // Installed before the SDK setup calls that follow.
        crashHandler.init(getApplicationContext(),this);

        initImageLoader(); // 初始化图片缓存
        // Push is enabled in every process, but the notification listener is registered only in
        // the main process.
        initOfflinePush();

        // 初始化JIHGuang
        initJPush();
        // 分享
        ShareSDK.initSDK(this);

        // 初始化xUtils
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志

        //***************云校卡助手 watch ***********************
        UserInfo.init(getApplicationContext());

        //初始化环信
        initHX();
    }
    /**
     *初始化环信
     */
    private void initHX(){

        //初始化环信，只需要调用一次
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);  //不自动同意好友请求
        options.setAutoTransferMessageAttachments(true); //设置自动接收附件
        options.setAutoDownloadThumbnail(true);  //自动下载图片略缩图
        options.setAutoLogin(false);  //关闭自动登录状态
        // The debug setting depends on the init result. When init returns false, nothing more is
        // configured here.
        if(EaseUI.getInstance().init(getApplicationContext(), options)){
            //开启环信SDK的DebugMode模式，此处改为true，会打印相关类的详细日志
            EMClient.getInstance().setDebugMode(false);
        }
    }

    /**
     * 应用程序名称
     * @param pID
     * @return
     */
    private String getAppName(int pID) {
        // Scans the running app processes for the given pid and returns its process name. It
        // returns null when no process matches.
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        this.getPackageManager();
        // Returns at the first process whose pid matches. Any exception while reading an entry is
        // swallowed and the scan goes on.
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;

    }

    /**
     * 关闭所有打开的窗口
     */
    public static void finishAllActivity()
    {
        // Calls finish on each tracked activity that is not already finishing, then empties the
        // list so no references are kept.
        if (mList != null)
        {
            for (int i=0; i<mList.size();i++)
            {
                Activity activity = mList.get(i);
                if (!activity.isFinishing())
                {
                    activity.finish();
                }
            }
            mList.clear();
        }
    }

    private void initBugly() {
    }
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs right after super so that classes in the secondary dex files can
        // be loaded before onCreate starts.
        super.attachBaseContext(base);
        MultiDex.install(base);
        // The host (Robolectric) builds the manifest's receivers before onCreate, and JGReceiver
        // reads the instance when it is built.
        instance = this;
    }
    /**
     * Reads instance directly, so a call made before attachBaseContext throws a
     * NullPointerException.
     */
    public static Context getContext()
    {
        return ParentApplication.instance.getApplicationContext();
    }
    private void initJPush() {
        // JPush is initialised first, then the IM layer is set up through IMManager.
        JPushInterface.init(this);

        IMManager.initJPIM(this);
    }

    private void Iminti() {
        // 初始化SDK基本配置

        TIMManager.getInstance().init(this);
    }

    /**
     * Builds the field masks for group and member info, then the local storage flags for
     * friendship data. The constants are passed through unchanged.
     */
    private void initGroupSettings() {
        // 设置群资料，群成员资料的自定义字段名
        TIMGroupSettings settings = new TIMGroupSettings();
        // Options is an inner class, so each instance is created through the enclosing settings
        // object.
        TIMGroupSettings.Options groupOpt = settings.new Options();
        long tag = 0L;
        // Starting from 0, the OR simply yields the constant itself; the same applies to memTag
        // below.
        tag |= 0xD73DL;
        groupOpt.setFlags(tag);
        settings.setGroupInfoOptions(groupOpt);

        TIMGroupSettings.Options memberOpt = settings.new Options();
        long memTag = 0L;
        memTag |= 0xD02FL;
        memberOpt.setFlags(memTag);
        settings.setMemberInfoOptions(memberOpt);
        TIMManager.getInstance().initGroupSettings(settings);

        // 设置资料关系链本地存储选项
        long fsTag = 13L;
        TIMManager.getInstance().initFriendshipSettings(fsTag, null);
    }

    /**
     * The enabled setting applies in every process. The listener that turns pushes into
     * notifications is attached only in the main process.
     */
    private void initOfflinePush() {
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().configOfflinePushSettings(settings);
        // 判断是否运行在主进程中，只有在主进程中才需要设置监听
        if (MsfSdkUtils.isMainProcess(this)) {
            // 设置监听
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // 仅在消息被设置为需要接收并提示消息内容时提示
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        // Group conversations are titled with the group name fetched by
                        // getGroupDetailInfo; every other type is titled with the sender nickname
                        // from getUsersProfile. Both lookups are asynchronous and post the
                        // notification from their callback.
                        if(notification.getConversationType().equals(TIMConversationType.Group)){
                            getGroupDetailInfo(notification.getConversationId(), notification);
                        }else {
                            getUsersProfile(notification);
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests exactly one profile, keyed by the conversation id. On error the push is dropped and
     * no notification is shown.
     */
    private void getUsersProfile(final TIMOfflinePushNotification notification) {
        List<String> users = new ArrayList<String>();
        users.add(notification.getConversationId());
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @SuppressLint("InlinedApi") @Override
            public void onSuccess(List<TIMUserProfile> minfo) {
                NotificationManager mNotificationManager =
                        (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getApplicationContext());
                // Uses the first profile returned for the single requested id as the title.
                mBuilder.setContentTitle(minfo.get(0).getNickName())   //设置通知栏标题
                        .setContentText(notification.getContent())
                        .setContentIntent(openActivity(getApplicationContext(), ClassGroupActivity.class))
                        .setTicker(getApplicationContext().getString(R.string.app_name)) //通知首次出现在通知栏，带上升动画效果的
                        .setPriority(Notification.PRIORITY_DEFAULT)   //设置该通知优先级为默认
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_ALL )     //Notification.DEFAULT_ALL  Notification.DEFAULT_SOUND 根据情况使用
                        .setSmallIcon(R.drawable.slogo);
                mBuilder.setAutoCancel(true);
                // The tag is the conversation id and the id is a fixed 520, so a newer push in the
                // same conversation replaces the older one. Two different conversations each keep
                // their own notification.
                mNotificationManager.notify(notification.getConversationId(), 520, mBuilder.build());
            }
        });

    }

    /**
     * Looks up one group by id and posts a notification titled with its name. An empty result or
     * an error means no notification.
     */
    public void getGroupDetailInfo(String group, final TIMOfflinePushNotification notification) {
        List<String> groupId = new ArrayList<String>();
        groupId.add(group);
        TIMGroupManager.getInstance().getGroupDetailInfo(groupId, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @SuppressLint("InlinedApi") @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                if (timGroupDetailInfos.size() > 0) {
                    TIMGroupDetailInfo info = timGroupDetailInfos.get(0);
                    NotificationManager mNotificationManager =
                            (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(getApplicationContext());
                    mBuilder.setContentTitle(info.getGroupName())   //设置通知栏标题
                            .setContentText(notification.getContent())
                            .setContentIntent(openActivity(getApplicationContext(), ClassGroupActivity.class))
                            .setTicker(getApplicationContext().getString(R.string.app_name)) //通知首次出现在通知栏，带上升动画效果的
                            .setPriority(Notification.PRIORITY_DEFAULT)   //设置该通知优先级为默认
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_ALL  )     //Notification.DEFAULT_ALL  Notification.DEFAULT_SOUND 根据情况使用
                            .setSmallIcon(R.drawable.slogo);
                    mBuilder.setAutoCancel(true);
                    // Uses the same tag-and-id scheme as getUsersProfile, so each conversation
                    // shows at most one notification.
                    mNotificationManager.notify(notification.getConversationId(), 520, mBuilder.build());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Compares the process list against the package name of the given context, but reads it
     * through instance's ActivityManager. It returns true only when a matching process is found
     * and its importance is not foreground; no match returns false.
     */
    public static boolean isBackground(Context context) {
        boolean iscur= false;
        ActivityManager activityManager = (ActivityManager) instance.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(),"此appimportace ="
                        +appProcess.importance
                        +",context.getClass().getName()="+context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    iscur= true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                }
                // Stops at the first process whose name equals the package name, so other
                // processes of the app are not checked.
                break;
            }
        }
        return iscur;
    }

    /**
     * Request code 1 with FLAG_UPDATE_CURRENT means every notification shares one PendingIntent.
     * Because the intent has no extras, every tap opens ClassGroupActivity the same way.
     */
    private PendingIntent openActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        PendingIntent pi = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }

    /**
     * Uses the library's default configuration. ImageLoader.getInstance() needs this init before
     * its first use.
     */
    private void initImageLoader() {
        // ImageLoader需要用到的ImageLoaderConfiguration
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(this);

        // 初始化ImageLoader，加载配置
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Returns null until attachBaseContext has run.
     */
    public static ParentApplication getInstance()
    {
        return instance;
    }
    /**
     * 返回屏幕的宽度。
     * @return 屏幕宽度，单位是像素
     */
    public static int getScreenWidth(){
        return sScreenWidth;
    }

    /**
     * 返回屏幕的高度。
     * @return 屏幕高度，单位是像素
     */
    public static int getScreenHeight(){
        return sScreenHeight;
    }

    /**
     * 返回屏幕像素密度。
     * @return 屏幕像素密度
     */
    public static int getScreenDpi() {
        return sScreenDpi;
    }

    //*************************teacherClient************************
    // 记录老师选中的班级信息
    public static ClassInfo getTeacherClassInfo() {
        return teacherClassInfo;
    }
    public static void setTeacherClassInfo(ClassInfo teacherClassInfo) {
        ParentApplication.teacherClassInfo = teacherClassInfo;
    }


    //************************mList(解决activity退出和销毁实例问题) ************************************
    /**
     * 获取指定的Activity
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T getActivtity(Class<T> clazz)
    {
        // Searches newest first and matches the exact class, so a subclass of clazz is not
        // returned. The unchecked cast matches because the classes are compared for equality.
        if (mList != null && mList.size() > 0)
        {
            for (int i=mList.size()-1; i>=0; i--)
            {
                Activity activity = mList.get(i);
                if (activity.getClass() == clazz)
                {
                    return (T) activity;
                }
            }
        }
        return null;
    }

    /**
     * Prunes activities that are already finishing, then appends the new one. For example, [A
     * finishing, B] plus C gives [B, C]. No duplicate check is made, so adding the same activity
     * twice stores it twice.
     */
    public static void addActivtity(Activity activtity) {
        if (activtity != null && mList != null) {
            Log.i("开始长度：",""+mList.size());
            List<Activity> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                Activity bean = mList.get(i);
                if (bean != null) {
                    if (bean.isFinishing()) {
                        list.add(bean);
                    }
                }
            }
            if (!ValidateUtil.isEmpty(list)) {
                mList.removeAll(list);
            }
            mList.add(activtity);
            Log.i("结束长度：",""+mList.size());
        }
    }

    /**
     * 关闭指定的Activity
     */
    public static void finishActivity(String activityname) {
        // Matches when activityname contains an activity's local class name. For example,
        // "im.activity.ClassGroupActivity" matches an activity whose local name is that string or
        // any part of it. Only the first match is finished and removed.
        if (mList != null && activityname != null) {
            for (Activity temp : mList){
                String name = temp.getLocalClassName();
                System.out.println(name);
                if(temp != null && activityname.contains(temp.getLocalClassName())) {
                    temp.finish();
                    mList.remove(temp);
                    // The break right after the removal stops the for-each loop before it can
                    // advance over the changed list, which would otherwise throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }
    /**
     * Finishes every tracked instance of exactly clazz that is not already finishing, and removes
     * those instances. Instances that were already finishing stay until the next addActivtity
     * prunes them.
     */
    public static void finishActivity2(Class clazz) {
        if (mList != null && mList.size() > 0) {
            List<Activity> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                Activity bean = mList.get(i);
                if (bean != null && bean.getClass() == clazz) {
                    if (!bean.isFinishing()) {
                        bean.finish();
                        list.add(bean);
                    }
                }
            }

            if (list.size() > 0) {
                mList.removeAll(list);
            }
        }
    }
    /**
     * 获取用户名头像
     * @return bmp
     */
    public static Bitmap getBitmap(Context context, String name) {
        // Builds an off-screen RelativeLayout with a random background and the first character of
        // name, lays it out at its natural size, and returns a Bitmap made from its drawing cache.
        // An empty name gives only the padded background.
        RelativeLayout.LayoutParams layoutpare = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams tParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = new RelativeLayout(ParentApplication.getInstance());
        relativeLayout.setPadding((int) 20, (int) 15, (int) 20, (int) 15);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setLayoutParams(layoutpare);

        try {
            // If the random color cannot be resolved, the exception is printed and the layout
            // keeps no background.
            int resid = SysUtil.getColor(SysUtil.randomColor());
            relativeLayout.setBackgroundResource(resid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView textView = new TextView(ParentApplication.getInstance());
        textView.setLayoutParams(tParams);
        if (name.length() > 0) {
            textView.setText(name.substring(0, 1));
        }
        textView.setTextSize(10.0f);
        textView.setTextColor(ParentApplication.getInstance().getResources().getColor(android.R.color.white));
        relativeLayout.addView(textView);
        relativeLayout.setDrawingCacheEnabled(true);
        // 测量使得drawing cache有大小
        relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure. Without a non-zero size, getDrawingCache would have nothing
        // to draw.
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());

        Bitmap bitmapCache = relativeLayout.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(bitmapCache);
        return bitmap;

    }

    /**
     * 获取默认群名头像
     * @param context
     * @param name
     * @param resid
     * @return bmp
     */
    public static Bitmap getBitmap(Context context, String name, int resid) {
        // Same avatar as the four-argument version, with a text size of 12.
        return getBitmap(context,name,resid,12);
    }

    /**
     * 获取默认群名头像
     * @param context
     * @param name
     * @param resid
     * @return bmp
     */
    public static Bitmap getBitmap(Context context, String name, int resid,int size) {
        // Works like the random-color getBitmap, but the caller supplies the background resource
        // and the text size, which TextView treats as sp.
        RelativeLayout.LayoutParams layoutpare = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams tParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout relativeLayout = new RelativeLayout(ParentApplication.getInstance());
        relativeLayout.setPadding((int) 20, (int) 15, (int) 20, (int) 15);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setLayoutParams(layoutpare);

        try {
            relativeLayout.setBackgroundResource(resid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textView = new TextView(ParentApplication.getInstance());
        textView.setLayoutParams(tParams);
        if (name.length() > 0) {
            textView.setText(name.substring(0, 1));
        }
        textView.setTextSize(size);
        textView.setTextColor(ParentApplication.getInstance().getResources().getColor(android.R.color.white));
        relativeLayout.addView(textView);
        relativeLayout.setDrawingCacheEnabled(true);
        // 测量使得drawing cache有大小
        relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());

        Bitmap bitmapCache = relativeLayout.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(bitmapCache);
        return bitmap;

    }

    /**
     * 设置默认图片Bitmap
     * @param view
     * @param url
     * @param bmpLoading
     */
    public static void setBitmapEx(ImageView view, String url, Bitmap bmpLoading){
        // An empty url with a non-null bmpLoading shows that bitmap directly. Otherwise the shared
        // fb loads url within bmpMaxWidth x bmpMaxHeight, with bmpLoading as both the placeholder
        // and the failure image.
        if (TextUtils.isEmpty(url) && bmpLoading != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bmpLoading);
            }
            else {
                view.setImageBitmap(bmpLoading);
            }
        }
        else {
            Bitmap bmpFail = bmpLoading;
            fb.display(view, url, bmpMaxWidth, bmpMaxHeight, bmpLoading, bmpFail);
        }
    }

    /**
     * 设置默认图片资源
     * @param view
     * @param url
     * @param bmpLoading
     */
    public static void setBitmapEx(View view, String url, int bmpLoading){
        // An empty url with a non-zero resource sets it directly: as the image on an ImageView, or
        // as the background on other views. Otherwise the resource is decoded through
        // getResBitmap, which gives null for 0, and used as the placeholder and failure image.
        if (TextUtils.isEmpty(url) && bmpLoading != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(bmpLoading);
            }
            else {
                view.setBackgroundResource(bmpLoading);
            }
        }
        else {
            Bitmap bmpLoading2 = getResBitmap(bmpLoading);
            Bitmap bmpFail = bmpLoading2;
            FinalBitmap.create(ParentApplication.getInstance()).display(view, url, bmpMaxWidth, bmpMaxHeight, bmpLoading2, bmpFail);
        }
    }

    /**
     * 设置指定大小的图片
     * @param view
     * @param url
     * @param bmpWidth
     * @param bmpHeight
     * @param bmpLoading
     */
    public static void setBitmapEx(View view, String url, int bmpWidth, int bmpHeight, int bmpLoading) {
        // Same as the previous overload, except the load is limited to the caller's width and
        // height instead of the screen-width square.
        if (TextUtils.isEmpty(url) && bmpLoading != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(bmpLoading);
            }
            else {
                view.setBackgroundResource(bmpLoading);
            }
        }
        else {
            Bitmap bmpLoading2 = getResBitmap(bmpLoading);
            Bitmap bmpFail = bmpLoading2;
            FinalBitmap.create(ParentApplication.getInstance()).display(view, url, bmpWidth, bmpHeight, bmpLoading2, bmpFail);
        }
    }

    /**
     * 头像
     * 带渐变动画
     * @param view
     * @param url
     * @param bmpWidth
     * @param bmpHeight
     * @param bmpLoading
     */
    public static void setBitmapUseAnimation(View view, String url, int bmpWidth, int bmpHeight, int bmpLoading) {
        // Same fallback as setBitmapEx. A loaded image fades from fully transparent to opaque over
        // 1500 ms at the requested size.
        if(TextUtils.isEmpty(url)&&bmpLoading!=0){
            if(view instanceof ImageView){
                ((ImageView)view).setImageResource(bmpLoading);
            }else{
                view.setBackgroundResource(bmpLoading);
            }

        }else{
            Bitmap bmpLoading2 = getResBitmap(bmpLoading);
            Bitmap bmpFail = bmpLoading2;
            FinalBitmap finalBitmap = FinalBitmap.create(ParentApplication.getInstance());
            BitmapDisplayConfig config = new BitmapDisplayConfig();

            // config动画
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            // 设置动画时间
            animation.setDuration(1500);
            config.setAnimation(animation);

            // 设置图片大小
            config.setBitmapWidth(bmpWidth);
            config.setBitmapHeight(bmpHeight);
            // 设置加载图片失败的时候显示的图片
            config.setLoadfailBitmap(bmpFail);
            config.setLoadingBitmap(bmpLoading2);
            finalBitmap.display(view, url, config);
        }
    }

    /**
     * Same as the previous overload, but the fade length comes from durationTime in milliseconds.
     */
    public static void setBitmapUseAnimation(View view, String url, int bmpWidth, int bmpHeight, int bmpLoading, long durationTime) {
        if(TextUtils.isEmpty(url)&&bmpLoading!=0){
            if(view instanceof ImageView){
                ((ImageView)view).setImageResource(bmpLoading);
            }else{
                view.setBackgroundResource(bmpLoading);
            }

        }else{
            Bitmap bmpLoading2 = getResBitmap(bmpLoading);
            Bitmap bmpFail = bmpLoading2;
            FinalBitmap finalBitmap = FinalBitmap.create(ParentApplication.getInstance());
            BitmapDisplayConfig config = new BitmapDisplayConfig();

            // config动画
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            // 设置动画时间
            animation.setDuration(durationTime);

            config.setAnimation(animation);

            // 设置图片大小
            config.setBitmapWidth(bmpWidth);
            config.setBitmapHeight(bmpHeight);
            // 设置加载图片失败的时候显示的图片
            config.setLoadfailBitmap(bmpFail);
            config.setLoadingBitmap(bmpLoading2);
            finalBitmap.display(view, url, config);
        }
    }

    /**
     * Returns null for resource 0. A cached soft reference is reused when it still holds its
     * bitmap. Otherwise the drawable is decoded, and only a BitmapDrawable yields a bitmap, so
     * other drawable types give null and are not cached. An OutOfMemoryError while decoding is
     * printed and null is returned.
     */
    protected static Bitmap getResBitmap(int resId) {
        Bitmap bitmap = null;
        if(resId!=0){
            SoftReference<Bitmap> softRef = mapResIdToBitmap.get(resId);
            if(softRef!=null){
                bitmap = softRef.get();
            }

            if(bitmap==null){
                try {
                    Drawable drawable = getInstance().getResources().getDrawable(resId);
                    if(drawable instanceof BitmapDrawable){
                        bitmap = ((BitmapDrawable)drawable).getBitmap();
                    }

                    if(bitmap!=null){
                        mapResIdToBitmap.put(resId, new SoftReference<Bitmap>(bitmap));
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }

        }
        return bitmap;
    }

    public static int getImgVersion() {
        return imgVersion;
    }

    public static void setImgVersion(int imgVersion) {
        ParentApplication.imgVersion = imgVersion;
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * network list is missing or empty.
     */
    public static boolean isNetworkAvailable() {
        boolean result = false;

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if(networkInfo != null && networkInfo.length > 0) {
                int length = networkInfo.length;
                for(int i = 0; i < length; ++i) {
                    if(networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /* ******************************** 微校园 **************************************/

    public Map<String, List<WMStudentInfoOfParentBean>> getWmStudentListMap() {
        // When no map is set a new empty map is created and stored, so anything put into it is
        // kept.
        if (wmStudentListMap == null) {
            wmStudentListMap = new HashMap<>();
        }
        return wmStudentListMap;
    }


    /* *************************************云校卡助手**************************************/
    public WatchUserInfo getWatchUserInfo() {
        return watchUserInfo;
    }

    public void setWatchUserInfo(WatchUserInfo watchUserInfo) {
        this.watchUserInfo = watchUserInfo;
    }

    /**
     * When a list is stored, the same list object is returned, so changes to it are kept. When
     * none is stored, a new empty list is returned that is not kept.
     */
    public List<DevicesBean> getWatchDevicesList() {
        return watchDevicesList != null ? watchDevicesList : new LinkedList<DevicesBean>();
    }

    public void setWatchDevicesList(List<DevicesBean> watchDevicesList) {
        this.watchDevicesList = watchDevicesList;
    }

    public DevicesBean getWatchDev() {
        return mWatchDev;
    }

    /**
     * Ignored when dev is null or no device list is stored. Otherwise dev becomes current and
     * replaces every list entry with an equal id. For example, with [id 7, id 9] and dev id 9,
     * index 1 is replaced.
     */
    public void setWatchDev(DevicesBean dev) {
        if (dev != null && !ValidateUtil.isEmpty(watchDevicesList)){
            mWatchDev = dev;
            for (int i = 0; i < watchDevicesList.size(); i++) {
                DevicesBean bean = watchDevicesList.get(i);
                if (dev.getId().equals(bean.getId())) {
                    watchDevicesList.set(i, dev);
                }
            }
        }
    }

    /**
     * On first use this parses the JSON saved under the preferences key. A missing string or a
     * null parse result gives an empty HashMap. The map is cached in the field afterwards, so
     * later preference changes are not re-read.
     */
    public Map<String, WatchRedDotBean> getWatchRedDotMap() {
        if (watchRedDotMap == null) {
            String pss = PreferencesService.getSetting_Str(this, "KEY_WATC_RED_DOT", "");
            if (!TextUtils.isEmpty(pss)) {
                watchRedDotMap = GsonUtil.fromJson(pss, new TypeToken<Map<String, WatchRedDotBean>>() {
                }.getType());
            }
            if (watchRedDotMap == null) {
                watchRedDotMap = new HashMap<>();
            }
        }
        return watchRedDotMap;
    }

    /**
     * Returns null when no device is selected or its IMEI is empty. Otherwise it returns the entry
     * for that IMEI, adding a blank entry to the map when none exists. New entries are kept only
     * in memory until saveWatchRedDotMap runs.
     */
    public WatchRedDotBean getCurrentWatchRedDot() {
        WatchRedDotBean bean = null;
        if (mWatchDev != null && !ValidateUtil.isEmpty(mWatchDev.getImei())) {
            String imei = mWatchDev.getImei();
            Map<String, WatchRedDotBean> map = getWatchRedDotMap();
            bean = map.get(imei);
            if (ValidateUtil.isEmpty(bean)) {
                bean = new WatchRedDotBean();
                map.put(imei, bean);
            }
        }
        return bean;
    }

    public void saveWatchRedDotMap() {
        // The write is skipped when ValidateUtil reports the map as empty. The field is only
        // non-null after getWatchRedDotMap has run, so a map that was never loaded is not written.
        if (!ValidateUtil.isEmpty(watchRedDotMap)) {
            PreferencesService.setSetting_Str(this, "KEY_WATC_RED_DOT", GsonUtil.toJson
                    (watchRedDotMap));
        }
    }

    /**
     * 清除手表的信息
     */
    public void clearAllWatchUserInfo() {
        WatchUserInfo.accessToken = null;
        setWatchUserInfo(null);
        setWatchDev(null);
    }

    /**
     * 清除微校园的信息
     */
    public void clearAllWMUserInfo() {
        // Setting wmStudentListMap to null makes the next getWmStudentListMap call start a new
        // empty map.
        wmGraduationAndUrllist = null;
        wmStudentInfo = null;
        wmStudentListMap = null;
        WMLoginHelper.baseUrl = null;
        WMLoginHelper.ssk = null;
    }

    /**
     * 清除微校园和手表共有的信息
     */
    public void clearAllUserInfo() {
        // Clears the watch state first, then the campus state.
        clearAllWatchUserInfo();
        clearAllWMUserInfo();
    }

    /**
     * When a WatchHomeActivity is tracked, a new one is started before the tracked instances are
     * finished. startActivity returns before the new screen exists, so the new screen is not yet
     * in mList and survives. Otherwise the add-equipment screens are closed.
     */
    public void logoutWatchActivity(Activity activity) {
        WatchHomeActivity watchActivity = getActivtity(WatchHomeActivity.class);
        if (watchActivity != null) {
            activity.startActivity(new Intent(activity, WatchHomeActivity.class));
            finishActivity2(WatchHomeActivity.class);
        } else {
            finishActivity2(WatchAddEquipmentActivity.class);
            finishActivity2(WatchAddEquipmentRelationshipActivity.class);
            finishActivity2(WatchAddEquipmentRequestActivity.class);
            finishActivity2(WatchAddEquipmentSelectStudentActivity.class);
            finishActivity2(WatchAddEquipmentSelectStudentInfoActivity.class);
        }
    }

    /**
     * Returns the live tracking list itself. Anything a caller adds or removes changes what the
     * finish methods see.
     */
    public static List<Activity> getActivityList() {
        return mList;
    }

    public static SortModel model;


}
