package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's TIMFriendshipManager (not served here): the profiles that the
 * logged-in users set, kept in memory. Every identifier has an account; one that set nothing has
 * an empty profile. Callbacks run on the main thread.
 */
public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getUsersProfile(List<String> users, final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.loginUser == null) {
            manager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<TIMUserProfile> result = new ArrayList<>();
        for (String id : users) {
            TIMUserProfile profile = profiles.get(id);
            result.add(profile != null ? profile : new TIMUserProfile(id));
        }
        manager.post(() -> callBack.onSuccess(result));
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        TIMUserProfile profile = ownProfile(callBack);
        if (profile != null) {
            profile.setNickName(nickName);
            TIMManager.getInstance().post(callBack::onSuccess);
        }
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        TIMUserProfile profile = ownProfile(callBack);
        if (profile != null) {
            profile.setFaceUrl(faceUrl);
            TIMManager.getInstance().post(callBack::onSuccess);
        }
    }

    TIMUserProfile storedProfile(String identifier) {
        return profiles.get(identifier);
    }

    /** The logged-in user's profile, or null after reporting the error when nobody is logged in. */
    private TIMUserProfile ownProfile(final TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.loginUser == null) {
            manager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        TIMUserProfile profile = profiles.get(manager.loginUser);
        if (profile == null) {
            profile = new TIMUserProfile(manager.loginUser);
            profiles.put(manager.loginUser, profile);
        }
        return profile;
    }
}
