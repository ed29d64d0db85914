package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's TIMManager (not served here). There is no IM server: it keeps
 * the logged-in identifier and the conversations by (type, peer) in memory, and hands each message
 * sent to the registered message listeners of this process, as the server would deliver it.
 * Callbacks and listeners run on the main thread.
 */
public class TIMManager {

    /** The SDK's error code for a call that needs a logged-in user. */
    static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private Context context;
    private TIMGroupSettings groupSettings;
    private long friendshipFlags;
    private List<String> friendshipCustomFields;
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushListener offlinePushListener;
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
    }

    public void initFriendshipSettings(long flags, List<String> customFields) {
        friendshipFlags = flags;
        friendshipCustomFields = customFields;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /** Kept for a login of this account elsewhere; this process is the only place it logs in. */
    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    /** No server checks the signature: the user given is the one logged in. */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        loginUser = user.getIdentifier();
        post(() -> {
            callBack.onSuccess();
            if (connListener != null) {
                connListener.onConnected();
            }
        });
    }

    /** The conversations belonged to the user who leaves. */
    public void logout() {
        loginUser = null;
        conversations.clear();
    }

    public void logout(final TIMCallBack callBack) {
        logout();
        post(callBack::onSuccess);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public List<TIMConversation> getConversionList() {
        return new ArrayList<>(conversations.values());
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Hands a message to the listeners, and to the offline push listener when from another user. */
    void deliver(final TIMMessage msg) {
        // Every message sent here reaches this process's own listeners, unlike the real SDK, whose
        // listeners get new messages and not the ones this device sent.
        post(() -> {
            List<TIMMessage> msgs = Collections.singletonList(msg);
            for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
                if (listener.onNewMessages(msgs)) {
                    break;
                }
            }
            if (!msg.isSelf() && offlinePushListener != null
                    && offlinePushSettings != null && offlinePushSettings.isEnabled()) {
                offlinePushListener.handleNotification(new TIMOfflinePushNotification(msg));
            }
        });
    }
}
