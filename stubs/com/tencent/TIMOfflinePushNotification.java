package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMOfflinePushNotification (not served here): what
 * TIMManager hands to the offline push listener for a message received from another user. The
 * content is the message's text.
 */
public class TIMOfflinePushNotification {

    private final TIMConversationType conversationType;
    private final String conversationId;
    private final TIMGroupReceiveMessageOpt groupReceiveMsgOpt;
    private final String content;

    TIMOfflinePushNotification(TIMMessage msg) {
        conversationType = msg.getConversation().getType();
        conversationId = msg.getConversation().getPeer();
        groupReceiveMsgOpt = msg.getRecvFlag();
        StringBuilder text = new StringBuilder();
        for (TIMElem elem : msg.elements()) {
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        content = text.toString();
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }

    public String getContent() {
        return content;
    }
}
