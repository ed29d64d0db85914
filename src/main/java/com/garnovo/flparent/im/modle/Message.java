/*
 * Base class for chat messages. It wraps one TIMMessage and supplies the row drawing that
 * subclasses call from showMessage. The order is clearView to empty the bubble and reset
 * backgrounds, then getBubbleView to choose the left or right side and fill it, then showStatus
 * for the send indicators. setHasTime decides beforehand whether the time row shows, and setDesc
 * supplies an optional note shown in the rightDesc view.
 */
package com.garnovo.flparent.im.modle;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.adapter.ChatAdapter;
import com.garnovo.flparent.im.utils.DateHelper;

/**
 * 消息数据基类：一条腾讯IM消息在聊天列表里的显示
 */
public abstract class Message {

    /**
     * Set by each subclass constructor. Every method here reads it without a null check.
     */
    protected TIMMessage message;

    /**
     * Set by setHasTime and false until then, so the time row stays hidden if it is never called.
     */
    private boolean hasTime;

    /**
     * 发送失败时显示在消息旁的说明，例如"内容包含敏感词"
     */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     *
     * @param viewHolder 界面样式
     * @param context    显示消息的上下文
     * @param position   在列表中的位置
     * @param myProfile  当前登录的账号
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, AccountBean myProfile);

    /**
     * 获取显示气泡：自己发的在右边，别人发的在左边，需要时在上方显示时间
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder, Context context, int position, AccountBean myProfile) {
        viewHolder.time.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // The time text is always set, even when the row is hidden.
        viewHolder.time.setText(DateHelper.GetStringFormat(message.timestamp()));
        // Sent messages hide the left panel and return the right bubble, and received ones do the
        // reverse, so a recycled row can switch sides.
        if (message.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            //群聊显示发送人
            if (message.getConversation() != null
                    && message.getConversation().getType() == com.tencent.TIMConversationType.Group) {
                viewHolder.sender.setVisibility(View.VISIBLE);
                viewHolder.sender.setText(getSenderName());
            } else {
                viewHolder.sender.setVisibility(View.GONE);
            }
            return viewHolder.leftMessage;
        }
    }

    /**
     * 清除气泡原有数据
     */
    public void clearView(ChatAdapter.ViewHolder viewHolder, Context context, int position, AccountBean myProfile) {
        // getBubbleView runs twice here and each call reapplies the time and panel visibility.
        // Both calls return the same bubble for the same message.
        getBubbleView(viewHolder, context, position, myProfile).removeAllViews();
        getBubbleView(viewHolder, context, position, myProfile).setOnClickListener(null);
        // Both backgrounds are reset because the recycled row may last have shown a message from
        // the other side.
        viewHolder.rightMessage.setBackgroundResource(R.drawable.skin_aio_user_bubble_nor);
        viewHolder.leftMessage.setBackgroundResource(R.drawable.skin_aio_friend_bubble_nor);
    }

    /**
     * 显示消息状态：发送中显示进度，发送失败显示错误图标
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        // Statuses other than these three leave both indicators as they were.
        switch (message.status()) {
            case Sending:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
        }
        // A null or empty desc hides the note, so a note from a recycled row does not stay on
        // screen.
        if (desc == null || desc.length() == 0) {
            viewHolder.rightDesc.setVisibility(View.GONE);
        } else {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(desc);
        }
    }

    /**
     * 是否是自己发送的消息
     */
    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 根据前一条消息判断是否显示时间
     *
     * @param message 前一条消息，为null时显示时间
     */
    public void setHasTime(TIMMessage message) {
        // The first message has no previous message, so it always shows its time.
        if (message == null) {
            hasTime = true;
            return;
        }
        // DateHelper.LongInterval decides from the two timestamps whether the time row shows.
        hasTime = DateHelper.LongInterval(this.message.timestamp(), message.timestamp());
    }

    /**
     * 消息摘要，用于通知栏
     */
    public abstract String getSummary();

    /**
     * 保存消息内容到本地
     */
    public abstract void save();

    /**
     * 发送人的id
     */
    public String getSender() {
        // Never returns null; gives "" when the SDK has no sender.
        return message.getSender() == null ? "" : message.getSender();
    }

    private String getSenderName() {
        TIMUserProfile profile = message.getSenderProfile();
        // Uses the sender id when the profile or the nickname is missing or empty.
        if (profile != null && profile.getNickName() != null && profile.getNickName().length() > 0) {
            return profile.getNickName();
        }
        return getSender();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
