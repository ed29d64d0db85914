package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.hyphenate.chat.EMConversation of the Hyphenate (Easemob) IM SDK (not served
 * here): the messages of one chat id, kept in memory. Each message comes back to this process
 * as received, so it counts as unread; nothing here marks messages read.
 */
public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadMsgCount;

    EMConversation() {
    }

    void appendMessage(EMMessage message) {
        messages.add(message);
        unreadMsgCount++;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
