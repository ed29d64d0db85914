/*
 * Receives Hyphenate chat callbacks and forwards each incoming chat or command message to the
 * supplied Handler as an EMMessageBean that holds a target activity, the message and its action.
 * Chat messages go out with what 1 and command messages with what 0. parseMessageReceived and
 * parseCmdAction take that same activity, message and action and act on them: they refresh watch
 * badge counts kept in ParentApplication's red-dot state, show bind and unbind dialogs, and reply
 * to bind requests with ManagerIsAgree command messages through EMMessageHelper. The receive
 * callbacks do nothing while the handler is null.
 */
package com.garnovo.flparent.students_watch.watchHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.exceptions.HyphenateException;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.activity.bean.PushTypeBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.jgpush.WatchClickNotificationReceiver;
import com.garnovo.flparent.jgpush.utils.NotificationHelper;
import com.garnovo.flparent.students_watch.activity.GuardiansActivity;
import com.garnovo.flparent.students_watch.activity.HXSmallTalkActivity;
import com.garnovo.flparent.students_watch.activity.WatchHomeActivity;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.EMMessageBean;
import com.garnovo.flparent.students_watch.bean.WatchRedDotBean;
import com.garnovo.flparent.study.activity.HomeActivity;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.garnovo.flparent.view.dialog.ObserverBindSuccessDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EMMessageReceiveHelper implements EMMessageListener {
    private final String TAG = "EMMessageReceiveHelper:";
    /**
     * Read only by initNotificationBar, which uses it to resolve the app name string and to build
     * the notification launch intent.
     */
    private Context context;
    /**
     * When null, onMessageReceived and onCmdMessageReceived drop every message they are given.
     */
    private Handler handler;

    /**
     * Both arguments are stored as given, and either may be null.
     */
    public EMMessageReceiveHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }


    /**
     * 收到新消息
     * 循环遍历当前收到的消息
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        Log.i(TAG, "onMessageReceived-收到消息");
        // Each message yields at most one handler message. In the foreground branch the target is
        // the current top activity from SysUtil, and a reflection failure is printed and the
        // message dropped. In the background branch HomeActivity must still be alive, or the
        // message is dropped with no notification.
        for (EMMessage message : messages) {
            if (handler != null) {
                if (SysUtil.isCurrentApplication()) {
                    try {
                        Activity currentActivity = SysUtil.getGlobleActivity();
                        // With no current activity the message is dropped silently.
                        if (currentActivity != null)
                            handler.sendMessage(handler.obtainMessage(1, new EMMessageBean(currentActivity, message, "")));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                } else {
                    // In the background a local notification is posted with fixed text for each
                    // chat message, but only after the bean is queued, so both depend on
                    // HomeActivity being alive.
                    HomeActivity activtity = ParentApplication.getActivtity(HomeActivity.class);
                    if (activtity != null) {
                        handler.sendMessage(handler.obtainMessage(1, new EMMessageBean(activtity, message, "")));
                        PushTypeBean pushTypeBean = new PushTypeBean(100000, "有一条手表语音消息", "手表监护人消息");
                        NotificationHelper.sendNotification(ParentApplication.getContext(), pushTypeBean, WatchClickNotificationReceiver.class, 1);
                    }
                }
            }
        }
    }

    /**
     * 透传
     * 收到的透传消息
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        Log.i(TAG, "收到的透传消息");
        for (EMMessage message : messages) {
            // The cast requires every message in this list to carry a command body; any other body
            // type throws ClassCastException and ends the loop.
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
            String action = cmdMsgBody.action();
            Log.i(TAG, "action:" + action);
            if (handler != null) {
                // In the foreground every action is forwarded, including the binding and unbinding
                // actions.
                if (SysUtil.isCurrentApplication()) {
                    try {
                        Activity currentActivity = SysUtil.getGlobleActivity();
                        if (currentActivity != null)
                            handler.sendMessage(handler.obtainMessage(0, new EMMessageBean(currentActivity, message, action)));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                } else {
                    HomeActivity activtity = ParentApplication.getActivtity(HomeActivity.class);
                    /*电子围栏告警、手表求救通知、手表脱腕通知*/
                    if (activtity != null
                            && ("FENCE_WARNING".equals(action) || "SOS_STATUS".equals(action) || "OFF_WRIST".equals(action))) {
                        handler.sendMessage(handler.obtainMessage(0, new EMMessageBean(activtity, message, action)));
                    }

                }
            }
        }
    }

    /**
     * Read receipts, delivery receipts, recalls and changes are only logged, and nothing is
     * forwarded to the handler.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
        Log.i(TAG, "onMessageRead-收到消息");
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        Log.i(TAG, "onMessageDelivered-收到已送达回执");
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        Log.i(TAG, "onMessageRecalled-消息被撤回");
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        Log.i(TAG, "onMessageChanged-消息状态变动");
    }

    /**
     * The activity and message are not read. If the watch home screen is gone or finishing, the
     * HomeActivity badge is refreshed instead. If it is open, the voice badge is shown only when
     * the chat screen is not open, and when the chat screen is open nothing changes.
     */
    public void parseMessageReceived(Activity activity, EMMessage message) {
        // 解析监护台发送普通消息
        WatchHomeActivity watchHomeActivity = ParentApplication.getActivtity(WatchHomeActivity.class);
        if (watchHomeActivity == null || watchHomeActivity.isFinishing()) {
            refreshWatchUnreadMessageNum();
        } else {
            //show语音角标
            HXSmallTalkActivity hxSmallTalkActivity = ParentApplication.getActivtity(HXSmallTalkActivity.class);
            if (hxSmallTalkActivity == null || hxSmallTalkActivity.isFinishing()) {
                watchHomeActivity.initMessageHot();
            }
        }
    }

    /**
     * An action that matches no case is ignored. A missing or mistyped message attribute raises
     * HyphenateException, which is only logged. Malformed ext JSON raises JSONException, which is
     * logged and shown to the user as a short toast on the given activity.
     */
    public void parseCmdAction(Activity activity, EMMessage message, String action) {
        try {
            switch (action) {
                case "BindingDevice":
                    //1.获取ext(Json) 监护人信息
                    String phone = message.getStringAttribute("phone");
                    JSONObject ext = message.getJSONObjectAttribute("ext");
                    Log.i("ext:", ext.toString());
                    Log.i("phone:", phone);
                    do_BindingDevice(activity, phone, ext);
                    break;
                // This arrives on the requesting guardian's side in reply to the dialog shown for
                // BindingDevice; the reply is built in do_BindingDevice and
                // associatedYJParentUser.
                case "ManagerIsAgree":
                    JSONObject ext1 = message.getJSONObjectAttribute("ext");
                    Log.i("ext:", ext1.toString());
                    do_ManagerIsAgree(activity, ext1);
                    break;
                case "UnBindDevice":
                    /*关注人解除监护人*/
                    do_unbind_observer(activity);
                    break;
                case "AdminUnBindDevice":
                     /* 管理员解绑手表*/
                    JSONObject ext2 = message.getJSONObjectAttribute("ext");
                    Log.i("ext:", ext2.toString());
                    do_unbind_admin(activity, ext2);
                    break;
                // The three alert actions share one path. The counters and wrist state are updated
                // and saved first, then the HomeActivity tools badge is refreshed so it reads the
                // saved values.
                case "FENCE_WARNING":
                    /*电子围栏告警*/
                    addWatchHotNum(activity, action, message);
                    refreshWatchUnreadMessageNum();
                    break;
                case "OFF_WRIST":
                    /*手表脱腕通知*/
                    addWatchHotNum(activity, action, message);
                    refreshWatchUnreadMessageNum();
                    break;
                case "SOS_STATUS":
                    /*手表求救通知*/
                    addWatchHotNum(activity, action, message);
                    refreshWatchUnreadMessageNum();
                    break;

            }
        } catch (HyphenateException e) {
            e.printStackTrace();
            Log.i(TAG, "透传消息解析失败-" + action);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "透传信息参数有误-" + action);
            SysUtil.showShortToast(activity, "参数有误");
        }
    }

    /**
     * 刷新手表tools 角标
     */
    private void refreshWatchUnreadMessageNum() {

        // This does nothing when HomeActivity is not alive, so the badge only catches up on a
        // later refresh.
        HomeActivity activtity = ParentApplication.getActivtity(HomeActivity.class);
        if (activtity != null) {
            activtity.refreshWatchUnreadMessageNum();
        }
    }

    /**
     * Only OFF_WRIST is handled, and any other action returns without reading attributes. The
     * status is written into the red-dot entry keyed by the message's imei attribute, which may
     * differ from the current watch, and is then shown on the watch home screen with the sender
     * name and time.
     */
    private void showWristMessage(ParentApplication appliation, WatchHomeActivity activtity, EMMessage message, String action) throws HyphenateException {
        if ("OFF_WRIST".equals(action)) {
            //更新脱腕状态
            String hearId = message.getStringAttribute("username");//昵称
            int ing_ava_status = message.getIntAttribute("status");
            long time = message.getLongAttribute("time");
            String imei = message.getStringAttribute("imei");
            if (appliation != null) {
                WatchRedDotBean watchRedDotBean = appliation.getWatchRedDotMap().get(imei);
                if (watchRedDotBean != null) {
                    watchRedDotBean.setWristState(ing_ava_status);
                }
            }
            if (activtity != null) {
                activtity.shwoWristStates(ing_ava_status, hearId, time);
            }
        }
    }

    /*更新热点数*/
    private void addWatchHotNum(Activity activity, String action, EMMessage message) throws HyphenateException {
        // The cast requires the application object to be ParentApplication; any other type throws
        // ClassCastException here.
        ParentApplication appliation = (ParentApplication) activity.getApplication();
        WatchRedDotBean currentWatchRedDot = appliation.getCurrentWatchRedDot();
        WatchHomeActivity watchHomeActivity = ParentApplication.getActivtity(WatchHomeActivity.class);

        // Runs before the counter update and regardless of whether a current red-dot exists, so a
        // wrist-state change is still followed by the save at the end.
        showWristMessage(appliation, watchHomeActivity, message, action);
        // Counters change only for the currently selected watch. With no current watch the alert
        // changes no counter, although the map is still saved.
        if (currentWatchRedDot != null) {
            switch (action) {
                case "FENCE_WARNING":
                    currentWatchRedDot.addFenceNum();
                    break;
                case "OFF_WRIST":
                    currentWatchRedDot.addWristNum();
                    break;
                case "SOS_STATUS":
                    currentWatchRedDot.addHelpNum();
                    break;
                default:
                    break;
            }
            updataActivityHotNum(watchHomeActivity, action, currentWatchRedDot);

        }
        // Persists the whole red-dot map on every alert, even when nothing in it changed.
        appliation.saveWatchRedDotMap();

    }

    /**
     * Pushes only the counter matching the action to the open watch home screen. When that screen
     * is not alive the new value is seen only when it next reads the bean.
     */
    private void updataActivityHotNum(WatchHomeActivity activity, String action, WatchRedDotBean currentWatchRedDot) {
        if (activity != null) {
            switch (action) {
                case "FENCE_WARNING":
                    activity.updataFenceHotNum(currentWatchRedDot.getFenceNum());
                    break;
                case "OFF_WRIST":
                    activity.updataWristHotNum(currentWatchRedDot.getWristNum());
                    break;
                case "SOS_STATUS":
                    activity.updataHelpHotNum(currentWatchRedDot.getHelpNum());
                    break;
            }
        }
    }

    /**
     * 手表绑定手表信息处理 关注人
     */
    private void do_BindingDevice(Activity activity, String phone, JSONObject ext) throws JSONException {
        //监护台apinickname
        String name = ext.getString("bind[nickname]");
        //关注人的手表id
        String device_id = ext.getString("device_id");
        //关注人id
        String user_id = ext.getString("bind[user_id]");
        //管理员id
        String parentid = ext.getString("bind[parentid]");
        //手表的imei号
        String imei_deive = ext.getString("bind[imei]");
        // All five ext keys are read before the dialog is built, so a missing key throws
        // JSONException to parseCmdAction and no dialog appears. The dialog cannot be dismissed by
        // cancelling, so the user must pick one of the two buttons.
        AlertDialog alertDialog = new AlertDialog(activity).builder();
        alertDialog.setTitle("是否允许" + name + "绑定设备");
        alertDialog.setCancelable(false);
        // Agreeing makes no reply yet; the bind "1" reply is sent only after both server calls in
        // associatedYJParentUser succeed.
        alertDialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {//同意绑定手表
                associatedYJParentUser(alertDialog, activity, parentid, imei_deive, device_id, user_id, name);
            }
        });
        // Refusing makes no server call and sends ManagerIsAgree with bind "0" straight to the
        // requesting user. The imei and parentid keys match what resetJGPamar reads on the
        // receiving side.
        alertDialog.setNegativeButton("不同意", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("bind", "0");
                    ext.put("imei", imei_deive);
                    ext.put("parentid", parentid);
                    EMMessageHelper.sendCmdMessage("ManagerIsAgree", user_id, null, ext, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * @param alertDialog
     * @param activity
     * @param parentid    //管理员id
     * @param imei_deive  //管理员手表的imei号
     * @param user_id     //监护人id
     * @param name        //监护人昵称
     */
    private void associatedYJParentUser(final AlertDialog alertDialog, final Activity activity, final String parentid, final String imei_deive, final String device_id, final String user_id, final String name) {
        // Two requests are chained, and the observer binding starts only after the association
        // succeeds. A failure at either step shows a toast and sends no ManagerIsAgree reply, so
        // the requester gets no answer at all.
        WatchHomeApi.associatedYJParentUser(alertDialog, 1, parentid, imei_deive, new MyHttpCallBack<String>() {
            @Override
            public void onSuccess(MyResponse response, String strInfo) {
                WatchHomeApi.deviceBindObserver(alertDialog, 2, device_id, user_id, name, new WatchHttpCallBack<Object>() {
                    @Override
                    public void onSuccess(WatchResponse response, Object obj) {
                        SysUtil.showShortToast(activity, "绑定成功");
                        try {
                            JSONObject ext = new JSONObject();
                            ext.put("bind", "1");
                            ext.put("imei", imei_deive);
                            ext.put("parentid", parentid);
                            // The same keys are used as in the refusal branch, so
                            // do_ManagerIsAgree on the other side can tell the two apart by bind
                            // alone.
                            EMMessageHelper.sendCmdMessage("ManagerIsAgree", user_id, "", ext, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The chat screen is closed after a successful bind if it is open.
                        HXSmallTalkActivity activtity = ParentApplication.getActivtity(HXSmallTalkActivity.class);
                        if (activtity != null) {
                            activtity.finish();
                        }
                    }

                    @Override
                    public void onError(WatchResponse response, String desc) {
                        SysUtil.showShortToast(activity, "绑定失败：" + desc);
                    }
                });
            }

            @Override
            public void onError(String desc) {
                SysUtil.showShortToast(activity, desc);
            }
        });
    }

    /**
     * 监护台同意消息处理 监护人
     */
    private void do_ManagerIsAgree(final Activity activity, final JSONObject ext) {
        try {
            // Only bind "1" shows a dialog. bind "0", or any other value, is ignored without
            // telling the user. A missing bind key throws, and the exception is printed.
            String bind = ext.getString("bind");
            boolean isAgree = "1".equals(bind);
            if (isAgree) {
                ObserverBindSuccessDialog alertDialog = new ObserverBindSuccessDialog(activity).builder();
                alertDialog.setPositiveButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming first re-registers the watch binding through LoginPresenter,
                        // then asks ParentApplication to leave the watch screens. The second step
                        // is skipped if the application is not a ParentApplication.
                        resetJGPamar(ext, activity);
                        if (activity.getApplication() instanceof ParentApplication) {
                            ParentApplication parentApplication = (ParentApplication) activity.getApplication();
                            parentApplication.logoutWatchActivity(activity);
                        }
                    }
                });
                alertDialog.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * parentid falls back to an empty string when missing, but a missing imei skips the
     * LoginPresenter call altogether.
     */
    private void resetJGPamar(JSONObject ext, Activity activity) {
        String parentid = "";
        try {
            parentid = ext.getString("parentid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String imei = ext.getString("imei");
            LoginPresenter.restJG_bind_watch(activity, parentid, imei, StudentBean.getUsetIfor(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void restJG_watch(Activity activity, String parentid, String imei) {
    }

    /*解除监护人*/
    private void do_unbind_admin(Activity activity, JSONObject ext) {
        // A missing imei skips the LoginPresenter unbind call and leaves imei empty. The success
        // dialog is still shown, and removeWatchRedDotMap then returns without removing anything.
        String imei = "";
        try {
            imei = ext.getString("imei");
            LoginPresenter.restJG_unbind_watch(activity, imei, StudentBean.getUsetIfor(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A final copy is required because the click listener captures it, while imei itself is
        // reassigned inside the try.
        final String watchImei = imei;
        AlertDialog alertDialog = new AlertDialog(activity).builder();
        alertDialog.setTitle("设备解绑成功！！！");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getApplication() instanceof ParentApplication) {
                    ParentApplication parentApplication = (ParentApplication) activity.getApplication();
                    removeWatchRedDotMap(watchImei, parentApplication);
                    parentApplication.logoutWatchActivity(activity);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * The entry is removed and the map saved only when both the imei and the map are non-empty;
     * otherwise nothing is written.
     */
    private void removeWatchRedDotMap(String imei, ParentApplication parentApplication) {
        Map<String, WatchRedDotBean> watchRedDotMap = parentApplication.getWatchRedDotMap();
        if (ValidateUtil.isEmpty(imei) || ValidateUtil.isEmpty(watchRedDotMap))
            return;
        watchRedDotMap.remove(imei);
        parentApplication.saveWatchRedDotMap();
    }

    //关注人解除绑定
    private void do_unbind_observer(Activity activity) {
        // Confirming closes the guardians screen only when the watch home screen is also alive;
        // otherwise the dialog just closes.
        AlertDialog alertDialog = new AlertDialog(activity).builder();
        alertDialog.setTitle("设备解绑成功！！！");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchHomeActivity watchHomeActivity = ParentApplication.getActivtity(WatchHomeActivity.class);
                GuardiansActivity guardiansActivity = ParentApplication.getActivtity(GuardiansActivity.class);
                if (watchHomeActivity != null && guardiansActivity != null)
                    guardiansActivity.finish();
            }
        });
        alertDialog.show();
    }


    /**
     * 初始化通知栏
     */
    private void initNotificationBar() {
        // This configures EaseUI globally and does nothing when context is null. Notifications and
        // vibration are allowed for every message, sound and speaker are off, and the notification
        // text, title and icon are fixed, whatever the message contains.
        if (context != null) {
            //配置通知的设置
            EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {

                @Override
                public boolean isMsgNotifyAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isMsgSoundAllowed(EMMessage message) {
                    return false;
                }

                @Override
                public boolean isMsgVibrateAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isSpeakerOpened() {
                    return false;
                }

            });
            //修改通知栏提示样式
            EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
                /**
                 * 发送过来的消息要显示的内容
                 */
                @Override
                public String getDisplayedText(EMMessage message) {
                    // The app name is returned instead of any message content.
                    return context.getString(R.string.app_name);
                }

                @Override
                public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                    // Fixed text is returned, and the sender and message counts passed in are not
                    // used.
                    return "发来了一条语音消息";
                }

                @Override
                public String getTitle(EMMessage message) {
                    return "手表监护人信息";
                }

                @Override
                public int getSmallIcon(EMMessage message) {
                    return R.drawable.slogo;
                }

                @Override
                public Intent getLaunchIntent(EMMessage message) {

                    // Tapping a notification opens MainActivity with no extras, so the message
                    // that triggered it is not passed on.
                    Intent intent = new Intent(context, MainActivity.class);
                    return intent;
                }
            });
        }
    }
}
