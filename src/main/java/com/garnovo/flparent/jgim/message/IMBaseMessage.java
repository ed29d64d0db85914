/*
 * Base for the objects that draw one JMessage message into a reused chat row. The image and text
 * subclasses set bubble backgrounds, call clearView, add their content to getBubbleView and then
 * call showStatus. setHasTime must run before showMessage because getBubbleView reads the flag it
 * sets. Sent messages go in the right panel and received ones in the left, with the sender's name
 * shown only in group conversations.
 */
package com.garnovo.flparent.jgim.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.utils.DateHelper;
import com.garnovo.flparent.jgim.adapter.IMChatAdapter;

/**
 * 极光IM消息在聊天列表里的显示基类
 */
public abstract class IMBaseMessage {

    protected Message message;

    /**
     * Set by setHasTime from the previous message, and false until that runs.
     */
    private boolean hasTime;

    /**
     * 显示消息
     *
     * @param holder       界面样式
     * @param context      上下文
     * @param position     在列表中的位置
     * @param conversation 所在会话
     * @param selfUserInfo 当前登录的账号
     */
    public abstract void showMessage(IMChatAdapter.ViewHolder holder, Context context, int position,
                                     Conversation conversation, AccountBean selfUserInfo);

    /**
     * 获取显示气泡：发出的在右边，收到的在左边，需要时在上方显示时间
     */
    public RelativeLayout getBubbleView(IMChatAdapter.ViewHolder holder, Context context, int position,
                                        Conversation conversation, AccountBean selfUserInfo) {
        holder.time.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // getCreateTime is in milliseconds, DateHelper works in seconds
        holder.time.setText(DateHelper.GetStringFormat(message.getCreateTime() / 1000));
        // The side is picked by message direction, not by isSelf, so panel choice follows the
        // SDK's send/receive flag.
        if (message.getDirect() == MessageDirect.send) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            return holder.rightMessage;
        } else {
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            //群聊显示发送人
            if (conversation.getType() == ConversationType.group) {
                holder.sender.setVisibility(View.VISIBLE);
                UserInfo fromUser = message.getFromUser();
                // Falls back to the user name when the nickname is null or empty.
                holder.sender.setText(TextUtils.isEmpty(fromUser.getNickname())
                        ? fromUser.getUserName() : fromUser.getNickname());
            } else {
                holder.sender.setVisibility(View.GONE);
            }
            return holder.leftMessage;
        }
    }

    /**
     * 清除气泡原有内容
     */
    public void clearView(IMChatAdapter.ViewHolder holder, Context context, int position,
                          Conversation conversation, AccountBean selfUserInfo) {
        // getBubbleView runs twice here and reapplies visibility each time. Both calls return the
        // same panel, so the content and any click listener left from a recycled row are both
        // dropped.
        getBubbleView(holder, context, position, conversation, selfUserInfo).removeAllViews();
        getBubbleView(holder, context, position, conversation, selfUserInfo).setOnClickListener(null);
    }

    /**
     * 显示发送状态：发送中显示进度，发送失败显示错误图标
     */
    public void showStatus(IMChatAdapter.ViewHolder holder) {
        switch (message.getStatus()) {
            case send_going:
            // A message that is only created and not yet sent counts as in progress, the same as
            // send_going.
            case created:
                holder.sending.setVisibility(View.VISIBLE);
                holder.error.setVisibility(View.GONE);
                break;
            case send_fail:
                holder.sending.setVisibility(View.GONE);
                holder.error.setVisibility(View.VISIBLE);
                break;
            default:
                holder.sending.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 是否是当前登录用户发的
     */
    public boolean isSelf() {
        UserInfo myInfo = JMessageClient.getMyInfo();
        // Compares user names, so a missing local login or a missing sender yields false.
        return myInfo != null && message.getFromUser() != null
                && TextUtils.equals(myInfo.getUserName(), message.getFromUser().getUserName());
    }

    /**
     * 根据前一条消息判断是否显示时间
     *
     * @param previous 前一条消息，为null时显示时间
     */
    public void setHasTime(Message previous) {
        if (previous == null) {
            hasTime = true;
        } else {
            // Both times are converted from milliseconds to seconds before DateHelper decides
            // whether the gap is long enough.
            hasTime = DateHelper.LongInterval(message.getCreateTime() / 1000, previous.getCreateTime() / 1000);
        }
    }

    /**
     * 消息摘要
     */
    public abstract String getSummary();

    public abstract void save();
}
