package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Tencent IM SDK's TIMMessage (not served here): a list of elements. Its sender,
 * conversation and time are filled in when TIMConversation.sendMessage sends it.
 */
public class TIMMessage {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final List<TIMElem> elements = new ArrayList<>();
    private final long msgUniqueId = NEXT_ID.getAndIncrement();
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMConversation conversation;
    private String sender;
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMGroupReceiveMessageOpt recvFlag = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch: when it was made, then when it was sent. */
    public long timestamp() {
        return timestamp;
    }

    /** A message not sent yet is being sent by this user. */
    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().loginUser);
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return recvFlag;
    }

    /** The sender's profile, or null while the sender has set none. */
    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().storedProfile(sender);
    }

    void sent(TIMConversation conversation, String sender) {
        for (TIMElem elem : elements) {
            elem.upload();
        }
        this.conversation = conversation;
        this.sender = sender;
        timestamp = System.currentTimeMillis() / 1000;
        status = TIMMessageStatus.SendSucc;
    }

    void failed() {
        status = TIMMessageStatus.SendFail;
    }

    List<TIMElem> elements() {
        return elements;
    }
}
