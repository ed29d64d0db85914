package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Stand-in for com.hyphenate.EMMessageListener of the Hyphenate (Easemob) IM SDK (not served
 * here). EMChatManager hands every sent message back to its listeners on the main thread: command
 * messages through onCmdMessageReceived, text messages through onMessageReceived.
 */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
