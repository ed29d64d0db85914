package com.hyphenate.chat;

/**
 * Stand-in for com.hyphenate.chat.EMCmdMessageBody of the Hyphenate (Easemob) IM SDK (not served
 * here): the body of a command (pass-through) message, which carries only its action.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
