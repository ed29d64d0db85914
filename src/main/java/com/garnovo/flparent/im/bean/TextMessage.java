/*
 * Handles text chat messages. One constructor wraps a received message and the other builds a
 * message with a single text element from the input box. getText joins every text element in order
 * and skips the others. That string is the notification summary and, after IMExpressionUtil turns
 * face codes into images, the bubble content.
 */
package com.garnovo.flparent.im.bean;

import android.content.Context;
import android.text.Editable;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.adapter.ChatAdapter;
import com.garnovo.flparent.im.modle.Message;
import com.garnovo.flparent.jgim.utils.IMExpressionUtil;

/**
 * 文本消息，表情以"[编号]"文字发送，显示时换成表情图片
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(Editable s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // toString keeps the "[name]" codes of inserted faces as plain text and drops their image
        // spans.
        elem.setText(s.toString());
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, AccountBean myProfile) {
        clearView(viewHolder, context, position, myProfile);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // White for your own messages and black for received ones.
        tv.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        tv.setText(IMExpressionUtil.getString(getText(), context));
        getBubbleView(viewHolder, context, position, myProfile).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return getText();
    }

    @Override
    public void save() {
    }

    private String getText() {
        StringBuilder sb = new StringBuilder();
        // Elements that are not text are skipped, so a message with no text element gives "".
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                sb.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return sb.toString();
    }
}
