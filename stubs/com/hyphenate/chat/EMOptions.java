package com.hyphenate.chat;

/**
 * Stand-in for com.hyphenate.chat.EMOptions of the Hyphenate (Easemob) IM SDK (not served here):
 * keeps the settings given to EMClient at init. Nothing in this process acts on them.
 */
public class EMOptions {

    private boolean acceptInvitationAlways = true;
    private boolean autoTransferMessageAttachments = true;
    private boolean autoDownloadThumbnail = true;
    private boolean autoLogin = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setAutoTransferMessageAttachments(boolean value) {
        autoTransferMessageAttachments = value;
    }

    public void setAutoDownloadThumbnail(boolean value) {
        autoDownloadThumbnail = value;
    }

    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }
}
