package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Stand-in for ChatPresenter of the Tencent IM presentation layer (not served here): joins a
 * ChatView to the conversation (type, identify). It loads the history into the view, sends the
 * view's messages and shows the new messages of its conversation from other users; the view shows
 * its own messages when their sending succeeds.
 */
public class ChatPresenter implements Observer {

    /** Messages loaded at a time. */
    private static final int MESSAGE_PAGE = 20;

    private final ChatView view;
    private final TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
        getMessage(null);
        conversation.setReadMessage();
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    /** The page of messages before message (the newest page when null), newest first. */
    public void getMessage(TIMMessage message) {
        conversation.getMessage(MESSAGE_PAGE, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                view.getMessageFail();
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessage(messages);
            }
        });
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        TIMMessage msg = (TIMMessage) data;
        if (!msg.isSelf()
                && msg.getConversation().getType() == conversation.getType()
                && msg.getConversation().getPeer().equals(conversation.getPeer())) {
            view.showMessage(msg);
            conversation.setReadMessage();
        }
    }
}
