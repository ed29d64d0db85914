package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.callback.GetGroupInfoCallback (the JMessage SDK is not served
 * here): a group looked up by id. Called on the main thread.
 */
public abstract class GetGroupInfoCallback {

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
