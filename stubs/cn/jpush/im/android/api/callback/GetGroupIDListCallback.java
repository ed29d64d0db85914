package cn.jpush.im.android.api.callback;

import java.util.List;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.callback.GetGroupIDListCallback (the JMessage SDK is not served
 * here): the ids of the groups the logged-in user is in. Called on the main thread.
 */
public abstract class GetGroupIDListCallback {

    public abstract void gotResult(int responseCode, String responseMessage, List<Long> groupIdList);
}
