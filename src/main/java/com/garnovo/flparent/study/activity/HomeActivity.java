package com.garnovo.flparent.study.activity;

/**
 * The message home screen under the name the push receivers, the watch helpers and the watch
 * settings look for. It is the home screen itself, plus the refresh of the watch badge that the
 * watch message helper asks for.
 */
public class HomeActivity extends HomeFlMsgActivity {

    /**
     * 刷新手表tools 角标: the watch entry's unread count lives in the watch red-dot data and the
     * watch group conversation, both read afresh whenever the messages are loaded, so the
     * messages are reloaded.
     */
    public void refreshWatchUnreadMessageNum() {
        // The activity passes itself and its own start intent, so the reload runs through the same
        // path a received broadcast takes.
        onReceive(this, getIntent());
    }
}
