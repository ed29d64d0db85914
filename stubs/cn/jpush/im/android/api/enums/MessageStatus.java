package cn.jpush.im.android.api.enums;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.enums.MessageStatus (the JMessage SDK is not
 * served here): where a message is in its sending, or that it was received.
 */
public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_success
}
