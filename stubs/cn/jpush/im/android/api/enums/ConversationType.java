package cn.jpush.im.android.api.enums;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.enums.ConversationType (the JMessage SDK is not
 * served here): a chat with one user or with a group.
 */
public enum ConversationType {
    single, group
}
