package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * Stand-in for ChatView of the Tencent IM presentation layer (not served here): the chat screen
 * as ChatPresenter and the input panel see it.
 */
public interface ChatView {

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void getMessageFail();

    void groupSystemInfor(TIMGroupSystemElem tipsElem);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage(int po);

    void sendPhoto();

    void sendText();

    void sendFile();

    void startSendVoice();

    void endSendVoice(boolean cancel);

    void canceltSendVoice(boolean cancel);

    void sendVideo(String fileName, long time);

    void sendVideo(String fileName);

    void cancelSendVoice();

    void sending();

    void showDraft(TIMMessageDraft draft);
}
