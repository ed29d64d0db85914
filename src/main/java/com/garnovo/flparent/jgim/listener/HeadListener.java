package com.garnovo.flparent.jgim.listener;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * 头像点击监听
 */
public interface HeadListener {
    /**
     * 发消息人的头像被点击回调
     * @param conversation
     * @param message
     */
    void HeadClickListener(Conversation conversation, Message message);
}
