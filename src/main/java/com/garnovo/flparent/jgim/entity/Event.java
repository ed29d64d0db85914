/*
 * A conversation event carrying a type, the conversation and an optional draft text, with no
 * setters after construction. Events are made only through Builder. Each Builder setter returns
 * the builder for chaining, and build passes on whatever was set, leaving unset fields null.
 */
package com.garnovo.flparent.jgim.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 会话事件，例如新建或删除会话，发给最近会话列表
 */
public class Event {

    private EventType type;
    private Conversation conversation;
    private String draft;

    /**
     * The constructor is private so every Event goes through Builder.
     */
    private Event(EventType type, Conversation conversation, String draft) {
        this.type = type;
        this.conversation = conversation;
        this.draft = draft;
    }

    public EventType getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getDraft() {
        return draft;
    }

    public static class Builder {
        private EventType type;
        private Conversation conversation;
        private String draft;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder setDraft(String draft) {
            this.draft = draft;
            return this;
        }

        /**
         * Each call makes a new Event, so changing the builder afterwards does not affect events
         * already built.
         */
        public Event build() {
            return new Event(type, conversation, draft);
        }
    }
}
