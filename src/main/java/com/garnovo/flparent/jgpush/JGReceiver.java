/*
 * Receives push SDK broadcasts and, for custom messages, turns the JSON payload into a
 * PushTypeBean and decides how to surface it inside the app. onReceive sorts intents by action.
 * The registration id is stored in preferences. A custom message sets the new-message flag and is
 * passed to send only when both getUsetIfor and the message pass ValidateUtil.isEmpty. Every other
 * action is only logged. send maps the message type to a target activity, then shows an in-app
 * dialog, broadcasts the raw message to the activity already on top, or posts a system
 * notification. getUsetIfor, isHaveWMPermission and loadDrumStatistics all read the same stored
 * parent record, and onEventRunEnd saves the drum statistics that loadDrumStatistics requests.
 */
package com.garnovo.flparent.jgpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.activity.bean.AttendanceTypeBean;
import com.garnovo.flparent.activity.bean.DrumStatistics;
import com.garnovo.flparent.activity.bean.DrumStatisticsBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.flparent.activity.bean.PushTypeBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.attendance.activity.AttendanceActivity;
import com.garnovo.flparent.db.DrumStatisticsDB;
import com.garnovo.flparent.jgpush.utils.BroadSenderUtils;
import com.garnovo.flparent.jgpush.utils.NotificationHelper;
import com.garnovo.flparent.operation_module.activity.JobListActvity;
import com.garnovo.flparent.students_watch.activity.MessageActivity;
import com.garnovo.flparent.students_watch.activity.WatchFenceNoticeActivity;
import com.garnovo.flparent.students_watch.activity.WatchTakeWristActivity;
import com.garnovo.flparent.study.activity.EvaluateDetailsActivity;
import com.garnovo.flparent.study.activity.HomeActivity;
import com.garnovo.flparent.study.activity.HomeWorkFragmentActivity;
import com.garnovo.flparent.study.activity.LeaveAcitivty;
import com.garnovo.flparent.study.activity.NotificationActivity;
import com.garnovo.flparent.study.activity.ParentManagementActivity;
import com.garnovo.flparent.study.activity.ScoreCheckActivity;
import com.garnovo.flparent.study.activity.StudyActivity;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpRunnme;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.OnEventListener;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.garnovo.flparent.view.dialog.AttendanceDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the OnEventListener of its own HttpRunnme, so the results of requests it starts
 * come back to onEventRunEnd.
 */
public class JGReceiver extends BroadcastReceiver implements OnEventListener {
    private static final String TAG = "JPush";

    private Gson gson = new Gson();

    private HttpRunnme runnme;

    /**
     * Built when the receiver instance is constructed, from the application context rather than
     * the Context passed to onReceive.
     */
    private DrumStatisticsDB db = new DrumStatisticsDB(ParentApplication.getInstance().getApplicationContext());

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs for every action, so the full extras dump is built before any
        // branching.
        System.out.println("----推送来了：" + intent.getAction() + ", extras: " + printBundle(bundle));
        String actionRegistrationId = "cn.jpush.android.intent.REGISTRATION";
        System.out.println("----推送来了 actionRegistrationId：" + actionRegistrationId);
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            System.out.println("注册 ID:" + regId);
            // Saved under EXTRA_REGISTRATION_ID_STU so other code can read this device's push
            // registration id from preferences.
            PreferencesService.setSetting_Str(context, "EXTRA_REGISTRATION_ID_STU", regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Set before any validation, so the flag is raised for every custom message, even one
            // that send later skips or fails to parse.
            PreferencesService.setSetting_Boo(context, "KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT", true);
            System.out.println("家长自定义消息:" + bundle.getString("cn.jpush.android.MESSAGE"));
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // getUsetIfor parses the stored parent record, and Gson returns null for an empty
            // stored string, so without a saved record the message is not routed.
            if (!ValidateUtil.isEmpty(getUsetIfor()) && !ValidateUtil.isEmpty(bundle.getString("cn.jpush.android.MESSAGE"))) {
                send(context, bundle);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Read with getInt, the same way printBundle treats this key; the value is only
            // logged.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            System.out.println("收到了通知的ID:" + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            // Only logged; no navigation happens in this branch.
            System.out.println("用户点击了通知");
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            System.out.println("------执行ACTION_RICHPUSH_CALLBACK  回调");
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            System.out.println("-----执行ACTION_CONNECTION_CHANGE  连接变化");
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            System.out.println("-----执行默认---");
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Routes one custom message. The payload is parsed as PushTypeBean, the type picks a target
     * activity class and a fixed title that replaces the pushed one, and flags mark attendance
     * (10) or watch types (11 to 13). The branches below are tried in order and the first match
     * wins, so an attendance message while the app is in front shows a dialog even if
     * AttendanceActivity is on top.
     */
    private void send(Context context, Bundle bundle) {
        boolean isWatch = false;
        boolean isAttendance = false;
        boolean isUpdateDrum = false;
        Class mclass = null;
        boolean msEmpty = ValidateUtil.isEmpty(bundle.getString("cn.jpush.android.MESSAGE"));
        try {
            if (!msEmpty) {
                // Malformed JSON throws and is caught below; a JSON null gives a null pushBean,
                // and the getMessageType call then throws into the same catch.
                PushTypeBean pushBean = gson.fromJson(bundle.getString("cn.jpush.android.MESSAGE"), PushTypeBean.class);
                // Types 6, 8, 9 and any other unlisted value fall to default and open
                // MainActivity.
                switch (pushBean.getMessageType()) {
                    case 1://作业
                        // Type 0 tests the first character of WMOPENITEMS: when it is 1 the
                        // homework message opens JobListActvity, otherwise
                        // HomeWorkFragmentActivity.
                        if (isHaveWMPermission(0, context)) {
                            mclass = JobListActvity.class;
                        } else {
                            mclass = HomeWorkFragmentActivity.class;
                        }
                        pushBean.setTitle("作业");
                        break;
                    case 2: // 通知
                        mclass = NotificationActivity.class;
                        pushBean.setTitle("通知");
                        break;
                    case 3: //成绩
                        mclass = ScoreCheckActivity.class;
                        pushBean.setTitle("成绩");
                        break;
                    case 4: //请假
                        mclass = LeaveAcitivty.class;
                        pushBean.setTitle("请假");
                        break;
                    case 5: //我是作业管理
                        mclass = ParentManagementActivity.class;
                        pushBean.setTitle("作业");
                        break;
                    case 7: //点评
                        mclass = EvaluateDetailsActivity.class;
                        pushBean.setTitle("点评学生");
                        break;
                    case 10://考勤
                        mclass = AttendanceActivity.class;
                        pushBean.setTitle("考勤");
                        isAttendance = true;
                        break;
                    case 11://脱腕
                        mclass = WatchTakeWristActivity.class;
                        pushBean.setTitle("脱腕消息");
                        isWatch = true;
                        break;
                    case 12://求助
                        mclass = MessageActivity.class;
                        pushBean.setTitle("求助消息");
                        isWatch = true;
                        break;
                    case 13://围栏
                        mclass = WatchFenceNoticeActivity.class;
                        pushBean.setTitle("围栏消息");
                        isWatch = true;
                        break;
                    default:
                        mclass = MainActivity.class;
                        pushBean.setTitle("新消息");
                        break;
                }
                //要操作的是考勤消息，弹出dialog
                if (SysUtil.isCurrentApplication() && isAttendance) {
                    Activity activity = SysUtil.getGlobleActivity();
                    if (activity != null) {
                        AttendanceTypeBean typeBean = new AttendanceTypeBean();
                        // The dialog gets a fresh AttendanceTypeBean and only the pushed content
                        // text.
                        AttendanceDialog dialog = new AttendanceDialog(activity, typeBean);
                        dialog.setContent(pushBean.getContent());
                        dialog.show();
                    }
                } else if (mclass != null && isTopActivy(mclass.getName())) {
                    // The original message string is broadcast, not the retitled bean.
                    BroadSenderUtils.sendBroadcast(context, mclass, bundle.getString("cn.jpush.android.MESSAGE"));
                } else if (isWatch && SysUtil.isCurrentApplication()) {
                    Activity activity = SysUtil.getGlobleActivity();
                    if (activity != null) {
                        jumpWatch(activity, pushBean);
                    }
                } else if (isWatch) {
                    // With the app not in front, a watch notification is posted only if
                    // ParentApplication tracks a HomeActivity; otherwise the message is dropped.
                    // It targets WatchClickNotificationReceiver and passes 1 as the last argument,
                    // where other messages pass 0.
                    HomeActivity homeActivity = ParentApplication.getActivtity(HomeActivity.class);
                    if (homeActivity != null) {
                        NotificationHelper.sendNotification(context, pushBean, WatchClickNotificationReceiver.class, 1);
                    }
                } else {
                    // All remaining types post a notification that opens mclass; when MainActivity
                    // is on top, HomeActivity is also sent the raw message by broadcast.
                    NotificationHelper.sendNotification(context, pushBean, mclass, 0);
                    if (isTopActivy(MainActivity.class.getName())) {
                        BroadSenderUtils.sendBroadcast(context, HomeActivity.class, bundle.getString("cn.jpush.android.MESSAGE"));
                        if (isUpdateDrum) BroadSenderUtils.sendBroadcast(context, StudyActivity.class, bundle.getString("cn.jpush.android.MESSAGE"));
                    }
                }

            }
        } catch (Exception e) {
            // Any exception from parsing or routing, including dialog or notification calls, lands
            // here, and the message is dropped with only a log line.
            Log.i(TAG, "数据格式有误");
            return;
        }
    }

    /**
     * 手表跳转
     *
     * @param pushBean
     */
    private void jumpWatch(Activity activity, PushTypeBean pushBean) {
        // Type 11 only shows a toast and 12 and 13 open a modal dialog. Any other value does
        // nothing, and send only calls this for 11 to 13.
        switch (pushBean.getMessageType()) {
            case 11://脱腕消息
                SysUtil.showShortToast(activity, "有一条新的脱腕消息，请查看");
                break;
            case 12://求助消息
            case 13://围栏消息
                jumpWatchDialog(activity, pushBean);
                break;
        }
    }

    /**
     * 手表跳转Dialog
     *
     * @param activity
     * @param pushBean
     */
    private void jumpWatchDialog(Activity activity, final PushTypeBean pushBean) {
        // Uses the bean's title, which send already replaced with the fixed watch title, and the
        // pushed content.
        AlertDialog alertDialog = new AlertDialog(activity).builder();
        alertDialog.setTitle(pushBean.getTitle());
        alertDialog.setMsg(pushBean.getContent());
        // Not cancelable, so the user has to pick one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("去看看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the activity parameter; jumpWatchActivity then navigates through a
                // tracked WatchHomeActivity or HomeActivity.
                WatchClickNotificationReceiver.jumpWatchActivity(activity, pushBean.getMessageType());
            }
        });
        alertDialog.setNegativeButton("知道了", null);
        alertDialog.show();
    }

    /**
     * 打印所有的 intent extra 数据
     */
    private static String printBundle(Bundle bundle) {
        // Two keys are read with their real types because Bundle.getString returns null for an int
        // or boolean extra. Every other key is read as a String.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA string is skipped with only a log line, adding nothing to the
                // dump.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Each top-level JSON key gets its own line, so an EXTRA of {"a":1,"b":2} adds
                    // two lines, one with "a - 1" and one with "b - 2".
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON is logged and the dump built so far is still returned.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * Looks only at the top activity of the most recent task, and only when it belongs to this
     * package. ComponentName.toString has the form ComponentInfo{package/class}, so contains
     * matches the full class name. It also matches any longer class name that begins with it.
     */
    public boolean isTopActivy(String cmdName) {
        ActivityManager manager = (ActivityManager) ParentApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String cmpNameTemp = null;
        if (!ValidateUtil.isEmpty(runningTaskInfos)) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            if (topActivity != null && ParentApplication.getInstance().getApplicationContext().getPackageName().equals(topActivity.getPackageName())) {
                cmpNameTemp = (runningTaskInfos.get(0).topActivity).toString();
            }
        }
        // False when no task is reported or the top activity belongs to another package, for
        // example while the user is in a different app.
        if (ValidateUtil.isEmpty(cmpNameTemp)) {
            return false;
        }
        return cmpNameTemp.contains(cmdName);
    }

    /**
     * Parses the stored parent record again on every call, with nothing cached; an empty stored
     * string gives null.
     */
    public StudentBean getUsetIfor() {
        String pss = PreferencesService.getSetting_Str(ParentApplication.getInstance().getApplicationContext(), "USER_PARENT_INFOR", "");
        StudentBean bean = gson.fromJson(pss, StudentBean.class);
        return bean;
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        // Only code 2, the code loadDrumStatistics sends, is handled; other codes are ignored.
        switch (code) {
            case 2: //驼豆
                DrumStatistics statistics = gson.fromJson(event, DrumStatistics.class);
                // Saved only when the status is 200 and a response body is present.
                if (statistics != null && 200 == statistics.code) {
                    if (null != statistics.response) {
                        DrumStatisticsBean bean = statistics.response;
                        // Kept as a single row with id 1: the first result inserts it and later
                        // ones update it in place.
                        bean.setDs_id(1);
                        if (db.select(1) == null) {
                            db.save(bean);
                        } else {
                            db.update(bean);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onExceptionEolor(int code, String event) {

    }

    /**
     * Keeps one HttpRunnme per receiver instance and registers this receiver as its listener on
     * first use, so the result reaches onEventRunEnd with code 2. getUsetIfor must return a
     * record, since its user id is read directly.
     */
    private void loadDrumStatistics() {
        if (runnme == null) {
            runnme = new HttpRunnme();
            runnme.setOnEventListener(this);
        }
        Map<String, String> event = new HashMap<>();
        event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
        // UserType is sent as the string "0".
        event.put("UserType", String.valueOf(0));
        runnme.pushEvent(2, HttpURL.HTTP_AccountNumber, event);
    }

    /**
     * 判断当前学生是否具备指定的WM权限
     *
     * @param type  0~2 对应 WMOPENITEMS 的第1~3位，3 判断 WMOPENED
     * @param mContext
     * @return
     */
    public boolean isHaveWMPermission(int type, Context mContext) {
        // Reads the cached response stored under a key built from the parent user id, takes the
        // entry whose FK_USERID equals the current record's, then checks one flag. With
        // WMOPENITEMS "101", types 0 and 2 give true and type 1 gives false. A shorter value such
        // as "1" gives false for types 1 and 2. Type 3 reads WMOPENED but is still reached only
        // when WMOPENITEMS is non-empty.
        StudentBean info = getUsetIfor();
        if(info != null) {
            String str = PreferencesService.getSetting_Str(mContext,
                    "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=" + info.getPARENT_USERID(), "");
            if(!TextUtils.isEmpty(str)) {
                GraduationAndUrlResponse res = ParseUtils.parseJson(str, GraduationAndUrlResponse.class);
                if (res != null && res.getResponse() != null && res.getResponse().size() > 0) {
                    GraduationAndUrlBean bean = null;
                    for (int i = 0; i < res.getResponse().size(); i++) {
                        GraduationAndUrlBean urlBean = res.getResponse().get(i);
                        // Only the first matching entry is used; with no match the method returns
                        // false.
                        if (TextUtils.equals(urlBean.getFK_USERID(), info.getFK_USERID())) {
                            bean = urlBean;
                            break;
                        }
                    }
                    if(bean == null) {
                        return false;
                    }

                    String item = bean.getWMOPENITEMS();
                    if(!TextUtils.isEmpty(item)) {
                        switch (type) {
                            case 0:
                                if(item.length()>0 && item.substring(0,1).equals("1")) {
                                    return true;
                                }
                                break;
                            case 1:
                                if(item.length()>1 && item.substring(1,2).equals("1")) {
                                    return true;
                                }
                                break;
                            case 2:
                                if(item.length()>2 && item.substring(2,3).equals("1")) {
                                    return true;
                                }
                                break;
                            case 3:
                                if(bean.getWMOPENED() == 1) {
                                    return true;
                                }
                                break;
                        }
                    }
                }
            }
        }
        // Reached by every path that finds no enabled flag, including a missing record, an empty
        // cache or a type outside 0 to 3.
        return false;
    }
}
