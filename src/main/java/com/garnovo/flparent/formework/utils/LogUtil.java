package com.garnovo.flparent.formework.utils;

import android.util.Log;

/**
 * Log helper of the framework; messages without a tag go under "flparent".
 */
public class LogUtil {

    private static final String TAG = "flparent";

    public static void e(String msg) {
        // A null msg reaches Log.e as the text "null" through String.valueOf.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
