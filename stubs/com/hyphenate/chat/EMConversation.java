package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.hyphenate.chat.EMConversation of the Hyphenate (Easemob) IM SDK (not served
 * here): the messages of one chat id, kept in memory. Each message comes back to this process
 * as received, so it counts as unread until markAllMessagesAsRead.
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

    /** The messages in the order they were kept; a copy, so later messages don't change it. */
    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }
}
