package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.event.MessageRetractEvent (the JMessage SDK is
 * not served here): a message taken back by its sender. The app retracts none, so none is posted.
 */
public class MessageRetractEvent {

    private final Message retractedMessage;

    public MessageRetractEvent(Message retractedMessage) {
        this.retractedMessage = retractedMessage;
    }

    public Message getRetractedMessage() {
        return retractedMessage;
    }
}
