package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.callback.GetUserInfoCallback (the JMessage SDK is not served
 * here): a user looked up by name and app key. Called on the main thread.
 */
public abstract class GetUserInfoCallback {

    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
