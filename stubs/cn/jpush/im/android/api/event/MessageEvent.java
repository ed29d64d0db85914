package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.event.MessageEvent (the JMessage SDK is not
 * served here): posted to the event receivers for each message of the logged-in user's
 * conversations, the ones it sends included.
 */
public class MessageEvent {

    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
