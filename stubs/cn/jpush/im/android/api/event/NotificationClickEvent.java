package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.event.NotificationClickEvent (the JMessage SDK
 * is not served here): a tap on a message's notification. This stand-in shows no notifications,
 * so none is posted.
 */
public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
