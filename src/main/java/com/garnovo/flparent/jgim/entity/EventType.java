/*
 * Names the conversation events: creation, deletion, draft update and friend addition.
 */
package com.garnovo.flparent.jgim.entity;

/**
 * 事件类型枚举
 * */
public enum EventType {
    createConversation,
    deleteConversation,
    draft, //会话更新草稿
    addFriend
}
