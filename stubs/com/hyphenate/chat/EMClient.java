package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for com.hyphenate.chat.EMClient of the Hyphenate (Easemob) IM SDK (not served here).
 * There is no IM server: the client keeps the logged-in user in this process, and its chat
 * manager keeps that user's conversations. Login and logout report on the calling thread.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** Called by EaseUI.init. */
    public void init(Context context, EMOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Error codes as the SDK's: 101 invalid user name, 200 a user is already logged in. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(101, "invalid user name");
            return;
        }
        if (currentUser != null) {
            callback.onError(200, "user " + currentUser + " is already logged in");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    /** Forgets the logged-in user and the conversations kept for that user. */
    public void logout(boolean unbindToken) {
        currentUser = null;
        chatManager.clear();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
