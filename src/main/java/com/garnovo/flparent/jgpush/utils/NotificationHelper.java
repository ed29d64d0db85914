/*
 * Posts a system notification for a push message. sendNotification builds it through
 * notificationConfiguration, which takes its tap action from openActivity. The message type is
 * both the notification id and the PendingIntent request code. A type of 1 makes a tap send a
 * broadcast, and any other value starts an activity.
 */
package com.garnovo.flparent.jgpush.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.PushTypeBean;

public class NotificationHelper {
    public static void sendNotification(Context context, PushTypeBean typeBean, Class<?> cls, int type) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        NotificationHelper.notificationConfiguration(context, mBuilder, typeBean, cls, type);
        // Because the notification id is the message type, a later push of the same type replaces
        // the one still shown instead of adding another.
        mNotificationManager.notify(typeBean.getMessageType(), mBuilder.build());
    }

    /**
     * Only fills in the builder and posts nothing, so a caller with its own builder can reuse this
     * setup.
     */
    public static void notificationConfiguration(Context context, NotificationCompat.Builder mBuilder, PushTypeBean typeBean, Class<?> cls, int type) {
        mBuilder.setContentTitle(typeBean.getTitle())
                .setContentText(typeBean.getContent())
                .setContentIntent(openActivity(context, cls, typeBean, type))
                .setTicker(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.slogo);
    }

    /**
     * The request code is the message type and FLAG_UPDATE_CURRENT is set, so each message type has
     * its own PendingIntent per kind and a newer push of the same type overwrites its extras.
     */
    public static PendingIntent openActivity(Context context, Class<?> cls, PushTypeBean typeBean, int type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("isClikePushNotification", true);
        intent.putExtra("messageType", typeBean.getMessageType());
        PendingIntent pendingIntent;
        if (type == 1) {
            // The intent names cls explicitly, so for this kind cls must be a broadcast receiver
            // rather than an activity; the action marks the tap as a click-watch event.
            intent.setAction(BroadSenderUtils.ACTION_CLICK_WATCH_RECEIVER);
            pendingIntent = PendingIntent.getBroadcast(context, typeBean.getMessageType(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, typeBean.getMessageType(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }
}
