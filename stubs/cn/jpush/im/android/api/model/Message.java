package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.model.Message (the JMessage SDK is not served
 * here): one message as one user's conversation holds it. Its target is the conversation's
 * target: the other user (UserInfo) of a single chat, or the group (GroupInfo).
 */
public class Message {

    private final int id;
    final UserInfo from;
    final Object target;
    private final MessageContent content;
    private final MessageDirect direct;
    private final long createTime = System.currentTimeMillis();
    MessageStatus status;
    BasicCallback sendCompleteCallback;

    Message(UserInfo from, Object target, MessageContent content, MessageDirect direct, MessageStatus status) {
        this.id = ImStore.nextMessageId++;
        this.from = from;
        this.target = target;
        this.content = content;
        this.direct = direct;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public Object getTargetInfo() {
        return target;
    }

    public ConversationType getTargetType() {
        return target instanceof GroupInfo ? ConversationType.group : ConversationType.single;
    }

    /** The other user's name, or the group id as text. */
    public String getTargetID() {
        return target instanceof GroupInfo
                ? String.valueOf(((GroupInfo) target).getGroupID()) : ((UserInfo) target).getUserName();
    }

    public UserInfo getFromUser() {
        return from;
    }

    public String getFromAppKey() {
        return from.getAppKey();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** Called on the main thread when JMessageClient.sendMessage has sent or refused it. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }
}
