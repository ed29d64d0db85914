/*
 * Keeps only the conversations that have a latest message and sorts them with SortConvList. A null
 * input gives an empty list.
 */
package com.garnovo.flparent.jgim.utils;

import cn.jpush.im.android.api.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话列表筛选：去掉还没有消息的会话，按最后一条消息时间排序，最新的在前
 */
public class IMFilterConversationUtils {

    private List<Conversation> conversations;

    public IMFilterConversationUtils(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    public List<Conversation> FilterGo() {
        List<Conversation> list = new ArrayList<>();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation.getLatestMessage() != null) {
                    list.add(conversation);
                }
            }
        }
        // The sort runs on the new list, so the list passed in keeps its order.
        Collections.sort(list, new SortConvList());
        return list;
    }
}
