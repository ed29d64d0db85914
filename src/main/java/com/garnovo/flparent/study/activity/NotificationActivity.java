package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 通知: the message and notice screen, under the name the menus and the push receiver start.
 */
public class NotificationActivity extends MessageOAActivity {

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }
}
