package cn.jpush.im.android.api.callback;

import java.io.File;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.callback.DownloadCompletionCallback (the JMessage SDK is not served
 * here): the local file of a message's media. Called on the main thread.
 */
public abstract class DownloadCompletionCallback {

    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
