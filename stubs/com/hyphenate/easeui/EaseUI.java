package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Stand-in for com.hyphenate.easeui.EaseUI of the EaseUI kit over the Hyphenate IM SDK (not served
 * here): initialises EMClient once and keeps the notification settings; it shows nothing itself.
 */
public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();
    private EaseSettingsProvider settingsProvider;
    private boolean inited;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    /** True on the first call, false when already initialised. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (inited) {
            return false;
        }
        EMClient.getInstance().init(context, options);
        inited = true;
        return true;
    }

    /**
     * Only stored; nothing here asks the provider, while EaseUI consults it before each
     * new-message notification.
     */
    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }
}
