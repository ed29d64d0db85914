/*
 * A message kept in memory; unlike the SDK's EMMessage, it offers only the text, voice and command
 * types and the Chat and GroupChat chat types, without the SDK's image, video, file, location or
 * chat-room kinds.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.hyphenate.chat.EMMessage of the Hyphenate (Easemob) IM SDK (not served here):
 * a message with its sender (the user logged in when it was created), time, recipient, chat type,
 * body, extension attributes and the callback told how the send went. Reading an attribute that
 * is missing or of another type throws HyphenateException.
 */
public class EMMessage {

    public enum Type {
        TXT, VOICE, CMD
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private final Type type;
    private final String from;
    private final long msgTime;
    ChatType chatType = ChatType.Chat;
    String to;
    EMMessageBody body;
    EMCallBack statusCallback;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
        this.from = EMClient.getInstance().currentUser;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT);
        message.body = new EMTextMessageBody(content);
        message.to = to;
        return message;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    /**
     * Only String and JSONObject values can be set here, while the SDK's EMMessage also takes int,
     * long, boolean and JSONArray values.
     */
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        return attribute(key, String.class);
    }

    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        return attribute(key, JSONObject.class);
    }

    public int getIntAttribute(String key) throws HyphenateException {
        return attribute(key, Number.class).intValue();
    }

    public long getLongAttribute(String key) throws HyphenateException {
        return attribute(key, Number.class).longValue();
    }

    private <T> T attribute(String key, Class<T> kind) throws HyphenateException {
        Object value = attributes.get(key);
        if (!kind.isInstance(value)) {
            throw new HyphenateException("attribute " + key + " not found or not a " + kind.getSimpleName());
        }
        return kind.cast(value);
    }
}
