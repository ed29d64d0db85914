/*
 * Opens the watch screen for a watch message type, either from a click broadcast or straight from
 * JGReceiver's dialog button. onReceive reads messageType from the extras, defaulting to -1, and
 * calls the static jumpWatchActivity. That method prefers a WatchHomeActivity tracked by
 * ParentApplication and otherwise asks a tracked HomeActivity to open the watch home with a
 * number. The activity constructor registers for action.globle.click.watch.receiver_s, and
 * unregisterReceiver releases it.
 */
package com.garnovo.flparent.jgpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.students_watch.activity.WatchHomeActivity;
import com.garnovo.flparent.study.activity.HomeActivity;
import com.garnovo.flparent.utils.SysUtil;

public class WatchClickNotificationReceiver extends BroadcastReceiver {
    private Activity activity;
    /**
     * With this constructor nothing is registered, activity stays null and unregisterReceiver does
     * nothing.
     */
    public WatchClickNotificationReceiver() {}

    public WatchClickNotificationReceiver(Activity activity) {
        this.activity = activity;
        IntentFilter filter  = new IntentFilter("action.globle.click.watch.receiver_s");
        activity.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if(bundle != null) {
            // -1 matches no navigation branch, but when only HomeActivity is tracked the toast is
            // still shown.
            int messageType = bundle.getInt("messageType", -1);
            jumpWatchActivity(context, messageType);
        }
    }

    /**
     * 跳转手表
     * @param messageType 消息类型
     */
    public static void jumpWatchActivity(Context context, int messageType) {
        // When a WatchHomeActivity exists it handles types 11, 12 and 13 itself. Only 100000
        // starts it again, with FLAG_ACTIVITY_NEW_TASK, because the context may be a receiver
        // context rather than an activity.
        WatchHomeActivity watchHomeActivity = ParentApplication.getActivtity(WatchHomeActivity.class);
        if(watchHomeActivity != null) {
            if(12 == messageType) {//帮助消息
                watchHomeActivity.openHelpActivity();
            } else if(13 == messageType) {//围栏消息
                watchHomeActivity.openFenceActivity();
            } else if(11 == messageType) {//脱腕
                watchHomeActivity.openWristActivity();
            } else if(100000 == messageType) {
                Intent intent = new Intent(context, WatchHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            // Without a WatchHomeActivity, HomeActivity gets 3, 1, 2 or 0 for types 11, 12, 13 and
            // 100000; when neither activity is tracked nothing happens.
            HomeActivity h = ParentApplication.getActivtity(HomeActivity.class);
            if(h != null) {
                // Shown before the type is checked, so it appears even for unknown types.
                SysUtil.showShortToast(context, "跳转中...");
                switch (messageType) {
                    case 11://脱腕消息
                        h.jumpWatchHome(3);
                        break;
                    case 12://求助消息
                        h.jumpWatchHome(1);
                        break;
                    case 13://围栏消息
                        h.jumpWatchHome(2);
                        break;
                    case 100000://通知消息
                        h.jumpWatchHome(0);
                        break;
                    default:

                        break;
                }
            }
        }
    }

    /**
     * 注销广播
     */
    public void unregisterReceiver() {
        // Does nothing for an instance made with the no-argument constructor.
        if(activity != null) {
            activity.unregisterReceiver(this);
        }
    }
}
