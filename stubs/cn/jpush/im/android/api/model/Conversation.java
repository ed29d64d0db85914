package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.model.Conversation (the JMessage SDK is not
 * served here): one user's conversation with another user or a group, holding its messages
 * oldest first and the count of those received and not yet read. There is one object per owner
 * and target, kept by ImStore.
 */
public class Conversation {

    final UserInfo owner;
    final Object target;
    final List<Message> messages = new ArrayList<>();
    int unread;
    private final long createTime = System.currentTimeMillis();

    Conversation(UserInfo owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    /** The logged-in user's conversation with that user of the app's own app key; null when no one is logged in. */
    public static Conversation createSingleConversation(String userName) {
        return ImStore.singleConversation(userName, null, true);
    }

    public static Conversation createSingleConversation(String userName, String appKey) {
        return ImStore.singleConversation(userName, appKey, true);
    }

    /** Null when no one is logged in or there is no such group. */
    public static Conversation createGroupConversation(long groupId) {
        return ImStore.groupConversation(groupId, true);
    }

    public ConversationType getType() {
        return target instanceof GroupInfo ? ConversationType.group : ConversationType.single;
    }

    /** A UserInfo for a single chat, a GroupInfo for a group. */
    public Object getTargetInfo() {
        return target;
    }

    public String getId() {
        return target instanceof GroupInfo ? "group_" + ((GroupInfo) target).getGroupID()
                : "single_" + ((UserInfo) target).getAppKey() + "_" + ((UserInfo) target).getUserName();
    }

    /** The group's name, or the other user's name (users have no nickname here). */
    public String getTitle() {
        return target instanceof GroupInfo ? ((GroupInfo) target).getGroupName() : ((UserInfo) target).getUserName();
    }

    public String getTargetAppKey() {
        return target instanceof GroupInfo ? ImStore.appKey : ((UserInfo) target).getAppKey();
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The time of the latest message, or of the conversation's creation when it has none. */
    public long getLastMsgDate() {
        return messages.isEmpty() ? createTime : getLatestMessage().getCreateTime();
    }

    public int getUnReadMsgCnt() {
        return unread;
    }

    public void resetUnreadCount() {
        unread = 0;
    }

    /** Up to limit messages, newest first, skipping the offset newest ones. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1 - offset; i >= 0 && list.size() < limit; i--) {
            list.add(messages.get(i));
        }
        return list;
    }

    /** A message from the owner, stored in this conversation; JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        Message message = new Message(owner, target, content, MessageDirect.send, MessageStatus.created);
        messages.add(message);
        return message;
    }

    public void updateMessageExtra(Message message, String key, boolean value) {
        message.getContent().setBooleanExtra(key, value);
    }
}
