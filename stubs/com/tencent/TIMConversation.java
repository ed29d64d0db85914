package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMConversation (not served here): the messages of one
 * (type, peer), kept in memory, oldest first. There is no IM server: a message sent is stored here
 * and handed to the message listeners of this process, as the server would deliver it. Callbacks
 * run on the main thread.
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    /** Messages before this index have been read. */
    private int readCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final TIMManager manager = TIMManager.getInstance();
        if (manager.loginUser == null) {
            msg.failed();
            manager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        msg.sent(this, manager.loginUser);
        messages.add(msg);
        manager.post(() -> callBack.onSuccess(msg));
        manager.deliver(msg);
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.loginUser == null) {
            manager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        final List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        manager.post(() -> callBack.onSuccess(result));
    }

    /** Messages from other users after the last setReadMessage. */
    public long getUnreadMessageNum() {
        long num = 0;
        for (int i = readCount; i < messages.size(); i++) {
            if (!messages.get(i).isSelf()) {
                num++;
            }
        }
        return num;
    }

    public void setReadMessage() {
        readCount = messages.size();
    }
}
