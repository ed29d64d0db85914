package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.model.UserInfo (the JMessage SDK is not served
 * here): one account, made by ImStore. The app sets no nickname or avatar for any user, so the
 * nickname is empty and no avatar is there to read.
 */
public class UserInfo {

    private final long userID;
    private final String userName;
    private final String appKey;

    UserInfo(long userID, String userName, String appKey) {
        this.userID = userID;
        this.userName = userName;
        this.appKey = appKey;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return "";
    }

    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        ImStore.MAIN.post(() -> callback.gotResult(ImStore.NO_AVATAR, ImStore.desc(ImStore.NO_AVATAR), null));
    }
}
