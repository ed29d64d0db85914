package cn.jpush.im.android.api.content;

import java.util.List;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.content.EventNotificationContent (the JMessage
 * SDK is not served here): a group event told to the group's members, with the user names it is
 * about and a line of text.
 */
public class EventNotificationContent extends MessageContent {

    public enum EventNotificationType {
        group_member_added, group_member_removed, group_member_exit, group_info_updated,
        group_member_info_updated, group_dissolved, group_member_silence
    }

    private final EventNotificationType eventNotificationType;
    private final List<String> userNames;
    private final String eventText;

    public EventNotificationContent(EventNotificationType type, List<String> userNames, String eventText) {
        super(ContentType.eventNotification);
        this.eventNotificationType = type;
        this.userNames = userNames;
        this.eventText = eventText;
    }

    public EventNotificationType getEventNotificationType() {
        return eventNotificationType;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public String getEventText() {
        return eventText;
    }
}
