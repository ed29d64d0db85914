/*
 * Broadcasts a "student changed" signal across the app and relays it to one listener. A sender
 * calls sendBroadCastOnStudentChange, which sends an action-only Intent through the stored
 * Context. A listening screen calls registerBroadCastReceiver, and the inner receiver forwards
 * each matching Intent to that listener. unRegisterReceiver must later be called on the same
 * instance, so the receiver goes back through the same Context.
 */
package com.garnovo.flparent.personal_center.broad_case;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 切换学生广播
 */

public class ChangeStudentBroadCastHandler {
    private MyBroadCastReceiver receiver;
    public static final String CHANGE_STUDENT_BROAD_CASE_ACTION = "com.garnovo.flparent.action_change_student";
    private onReceiveStudentChangeListener listener;
    private Context context;
    public ChangeStudentBroadCastHandler(Context context) {
        this.context = context;
    }

    public void sendBroadCastOnStudentChange() {
        Intent intent = new Intent();
        intent.setAction(CHANGE_STUDENT_BROAD_CASE_ACTION);
        context.sendBroadcast(intent);
    }

    public void registerBroadCastReceiver(onReceiveStudentChangeListener listener) {
        // The listener lives on the handler rather than on the receiver, so a later registration
        // changes the target of every receiver this instance has created.
        this.listener = listener;
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHANGE_STUDENT_BROAD_CASE_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void unRegisterReceiver() {
        if(receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(listener != null) {
                // No extras are read, so the listener gets the raw Context and Intent.
                listener.onReceiveStudentChange(context, intent);
            }
        }
    }


    public interface onReceiveStudentChangeListener {
        void onReceiveStudentChange(Context context, Intent intent);
    }
}
