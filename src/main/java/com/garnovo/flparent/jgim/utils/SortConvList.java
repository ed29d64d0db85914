/*
 * Comparator that orders conversations by last message time, newest first. Equal timestamps
 * compare as 0, so a stable sort keeps their previous relative order.
 */
package com.garnovo.flparent.jgim.utils;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

/**
 * 消息Conversation（会话）排序
 */

public class SortConvList implements Comparator<Conversation> {

    /*
     * 按最后一条消息时间降序排列，最新的会话排在前面。
     */
    @Override
    public int compare(Conversation o1, Conversation o2) {
        if (o1.getLastMsgDate() > o2.getLastMsgDate()) {
            return -1;
        } else if (o1.getLastMsgDate() < o2.getLastMsgDate()) {

            return 1;
        }
        return 0;
    }
}
