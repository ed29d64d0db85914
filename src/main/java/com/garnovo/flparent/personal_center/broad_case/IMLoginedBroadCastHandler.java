/*
 * Carries the outcome of an IM login as a broadcast. sendBroadCastOnIMLogined puts a boolean under
 * a private extra key into an Intent with the login action and sends it. A receiver set up by
 * registerBroadCastReceiver reads that value back and calls the listener's succeed or fail method.
 * Because the key is private, both sender and receiver must go through this class, and
 * unRegisterReceiver must be called on the same instance that registered.
 */
package com.garnovo.flparent.personal_center.broad_case;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * IM用户登陆后 广播处理类
 */

public class IMLoginedBroadCastHandler {
    private MyBroadCastReceiver receiver;
    public static final String IM_LOGINED_BROAD_CASE_ACTION = "com.garnovo.flparent.action_im_login_status";
    private final String isSucceedKey = "com.garnovo.flparent.isSucceed";
    private OnIMLoginedListener listener;
    private Context context;
    public IMLoginedBroadCastHandler(Context context) {
        this.context = context;
    }

    public void sendBroadCastOnIMLogined(boolean isSucceed) {
        Intent intent = new Intent();
        intent.setAction(IM_LOGINED_BROAD_CASE_ACTION);
        intent.putExtra(isSucceedKey, isSucceed);
        context.sendBroadcast(intent);
    }

    public void registerBroadCastReceiver(OnIMLoginedListener listener) {
        this.listener = listener;
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IM_LOGINED_BROAD_CASE_ACTION);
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
            // An Intent that lacks the extra defaults to false, so it is reported as a failed
            // login.
            boolean boo = intent.getBooleanExtra(isSucceedKey, false);
            // With no listener, the broadcast is read and then dropped.
            if(listener != null) {
                if(boo) {
                    listener.onReceiveIMLoginSucceed(context, intent);
                } else {
                    listener.onReceiveIMLoginFail(context, intent);
                }
            }
        }
    }


    /**
     * For each received broadcast, exactly one of these two methods runs.
     */
    public interface OnIMLoginedListener {
        void onReceiveIMLoginSucceed(Context context, Intent intent);
        void onReceiveIMLoginFail(Context context, Intent intent);
    }
}
