package cn.jpush.im.api;

/**
 * Stand-in for JMessage's cn.jpush.im.api.BasicCallback (the JMessage SDK is not served here):
 * the result of a call, responseCode 0 for success. The stand-in calls it on the main thread.
 */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
