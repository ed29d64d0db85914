/*
 * Shows a text message as a 16sp TextView in the bubble, white on the current user's messages and
 * black otherwise, with the text first passed through IMExpressionUtil.
 */
package com.garnovo.flparent.jgim.message;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.jgim.adapter.IMChatAdapter;
import com.garnovo.flparent.jgim.utils.IMExpressionUtil;

/**
 * 文本消息，"[编号]"形式的表情显示为图片
 */
public class IMTextMessage extends IMBaseMessage {

    public IMTextMessage(Message message) {
        this.message = message;
    }

    @Override
    public void showMessage(IMChatAdapter.ViewHolder holder, Context context, int position,
                            Conversation conversation, AccountBean selfUserInfo) {
        holder.rightMessage.setBackgroundResource(R.drawable.skin_aio_user_bubble_nor);
        holder.leftMessage.setBackgroundResource(R.drawable.skin_aio_friend_bubble_nor);
        clearView(holder, context, position, conversation, selfUserInfo);
        TextView tv = new TextView(context);
        // Sizing in scaled pixels makes the text follow the user's font-size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Colour is picked by isSelf, which compares user names, whereas getBubbleView picks the
        // side from message direction.
        tv.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        tv.setText(IMExpressionUtil.getString(getSummary(), context));
        getBubbleView(holder, context, position, conversation, selfUserInfo).addView(tv);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        // Assumes the content is TextContent; the adapter creates this class only for text
        // messages.
        return ((TextContent) message.getContent()).getText();
    }

    @Override
    public void save() {
    }
}
