/*
 * Sends app-wide broadcasts: one form carries a target class name and a data string under a fixed
 * action, and the other sends a bare action with no extras.
 */
package com.garnovo.flparent.jgpush.utils;

import android.content.Context;
import android.content.Intent;

public class BroadSenderUtils {

    public static final String ACTION_RECEIVER = "action.globle.receiver_s";

    public static final String ACTION_CLICK_WATCH_RECEIVER = "action.globle.click.watch.receiver_s";

    public static final String TARGET = "target";

    public static final String DATA = "data";

    public static void sendBroadcast(Context context, Class<?> target, String data) {
        // A null target sends nothing at all; otherwise the extra holds the class's fully
        // qualified name, not the class itself.
        if (target != null) {
            Intent intent = new Intent(ACTION_RECEIVER);
            intent.putExtra(TARGET, target.getName());
            intent.putExtra(DATA, data);
            context.sendBroadcast(intent);
        }
    }

    public static void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

}
