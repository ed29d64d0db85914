/*
 * Reads custom messages whose payload is UTF-8 JSON. The constructor parses element 0 at once and
 * stores the result in type. The result is TYPING when "userAction" equals TYPING_ACTION and
 * INVALID otherwise, including for null data, bad JSON or a missing key. Nothing is drawn and
 * there is no summary, so callers check getType instead of showing the message.
 */
package com.garnovo.flparent.im.modle;

import android.content.Context;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.adapter.ChatAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息：数据为JSON，userAction 表示动作，例如"正在输入"。不在聊天列表里显示。
 */
public class CustomMessage extends Message {

    /**
     * userAction 的值：对方正在输入
     */
    private static final int TYPING_ACTION = 14;

    private Type type;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
    }

    public Type getType() {
        return type;
    }

    private void parse(byte[] data) {
        type = Type.INVALID;
        if (data == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // optInt gives -1 for a missing key. {"userAction":14} becomes TYPING and {} stays
            // INVALID.
            if (json.optInt("userAction", -1) == TYPING_ACTION) {
                type = Type.TYPING;
            }
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            type = Type.INVALID;
        }
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, AccountBean myProfile) {
    }

    @Override
    public String getSummary() {
        // Returns null, not an empty string.
        return null;
    }

    @Override
    public void save() {
    }

    public enum Type {
        TYPING,
        INVALID,
    }
}
