package cn.jpush.im.android.api.enums;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.enums.ContentType (the JMessage SDK is not
 * served here): the kind of a message's content.
 */
public enum ContentType {
    text, image, voice, location, video, eventNotification, custom, unknown, file, prompt, cards, location_share
}
