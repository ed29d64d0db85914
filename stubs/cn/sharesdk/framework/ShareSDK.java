/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served here): there are no share
 * platforms in this build, so initSDK only logs.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.i("ShareSDK", "initSDK: no share platforms in this build");
    }
}
