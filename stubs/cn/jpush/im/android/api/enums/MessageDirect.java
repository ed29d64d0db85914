package cn.jpush.im.android.api.enums;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.enums.MessageDirect (the JMessage SDK is not
 * served here): whether a message was sent by the conversation's owner or received.
 */
public enum MessageDirect {
    send, receive
}
