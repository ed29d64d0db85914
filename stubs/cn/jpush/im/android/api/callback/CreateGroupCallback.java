package cn.jpush.im.android.api.callback;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.callback.CreateGroupCallback (the JMessage SDK is not served
 * here): the result of creating a group and the new group's id. Called on the main thread.
 */
public abstract class CreateGroupCallback {

    public abstract void gotResult(int responseCode, String responseMessage, long groupId);
}
