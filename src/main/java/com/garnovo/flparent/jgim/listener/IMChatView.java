/*
 * Adapts the chat input's ChatView callback interface to the JMessage chat screen. The six send
 * and voice methods stay abstract for the screen to implement. The other methods overridden here,
 * including those taking Tencent message types, have empty bodies, so calls to them do nothing.
 */
package com.garnovo.flparent.jgim.listener;

import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.List;

/**
 * 极光IM聊天界面给输入框（ChatInput）的回调。输入框按腾讯IM的ChatView调用，
 * 这里只留下极光聊天用到的发送操作，其余腾讯消息回调不做处理。
 */
public abstract class IMChatView implements ChatView {

    @Override
    public abstract void sendText();

    @Override
    public abstract void startSendVoice();

    @Override
    public abstract void endSendVoice(boolean recording);

    @Override
    public abstract void canceltSendVoice(boolean recording);

    /**
     * @param mType 1 相册，3 相机
     */
    @Override
    public abstract void sendImage(int mType);

    /**
     * @param path           DCIM目录下的视频文件名
     * @param mediumDuration 时长
     */
    @Override
    public abstract void sendVideo(String path, long mediumDuration);

    /**
     * This one-argument variant is ignored; only the two-argument sendVideo with a path and a
     * duration reaches the subclass.
     */
    @Override
    public void sendVideo(String fileName) {
    }

    @Override
    public void showMessage(TIMMessage message) {
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
    }

    @Override
    public void getMessageFail() {
    }

    @Override
    public void groupSystemInfor(TIMGroupSystemElem tipsElem) {
    }

    @Override
    public void clearAllMessage() {
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
    }

    @Override
    public void sendPhoto() {
    }

    @Override
    public void sendFile() {
    }

    /**
     * Unlike canceltSendVoice above, this one is not abstract, so this no-argument cancel does
     * nothing.
     */
    @Override
    public void cancelSendVoice() {
    }

    @Override
    public void sending() {
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
    }
}
