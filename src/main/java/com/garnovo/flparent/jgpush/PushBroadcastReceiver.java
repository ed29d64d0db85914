/*
 * Per-activity receiver that listens for action.globle.receiver_s and passes it to its owning
 * activity's onReceive only when the intent's target extra equals that activity's class name. Each
 * constructor registers it with the activity at once, and the owner releases it with
 * unregisterReceiver.
 */
package com.garnovo.flparent.jgpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.BaseFranmetActivity;

public class PushBroadcastReceiver extends BroadcastReceiver {
    /**
     * 是否是 BaseActivity
     */
    private boolean isBaseActivity = false;
    /**
     * The activity that registered this receiver and gets the forwarded intents.
     */
    private Activity activity;

    /**
     * BaseActivity and BaseFranmetActivity each declare their own onReceive, so the flag records
     * which type to cast back to.
     */
    public PushBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
        isBaseActivity = true;
        IntentFilter filter = new IntentFilter("action.globle.receiver_s");
        activity.registerReceiver(this, filter);
    }

    public PushBroadcastReceiver(BaseFranmetActivity activity) {
        this.activity = activity;
        isBaseActivity = false;
        IntentFilter filter = new IntentFilter("action.globle.receiver_s");
        activity.registerReceiver(this, filter);
    }

    /**
     * 接收方法
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String targetName = intent.getStringExtra("target");
        // The class name must match exactly, so every other registered instance ignores the
        // broadcast, including one owned by a subclass.
        if (activity != null
                && activity.getClass().getName().equals(targetName)) {
            if (isBaseActivity) {
                ((BaseActivity) activity).onReceive(context, intent);
            } else {
                ((BaseFranmetActivity) activity).onReceive(context, intent);
            }
        }
    }

    /**
     * 注销指定BaseActivity的广播
     */
    public void unregisterReceiver() {
        // Unregisters from the same activity that registered it.
        if (activity != null) {
            activity.unregisterReceiver(this);
        }
    }

}
