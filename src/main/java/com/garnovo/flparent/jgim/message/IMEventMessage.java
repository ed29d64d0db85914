/*
 * Shows a message as a centred one-line notice instead of a bubble, with the time row hidden.
 * Event notifications show the SDK's event text, and any other content shows "[文件]".
 */
package com.garnovo.flparent.jgim.message;

import android.content.Context;
import android.view.View;

import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.jgim.adapter.IMChatAdapter;

/**
 * 群事件通知（加人、移除、解散等）：居中显示通知文字，不显示气泡；文件消息也只显示一行说明
 */
public class IMEventMessage extends IMBaseMessage {

    public IMEventMessage(Message message) {
        this.message = message;
    }

    @Override
    public void showMessage(IMChatAdapter.ViewHolder holder, Context context, int position,
                            Conversation conversation, AccountBean selfUserInfo) {
        holder.time.setVisibility(View.GONE);
        // Hiding item_all_rl hides both bubble panels; the adapter restores it before the next
        // bind.
        holder.item_all_rl.setVisibility(View.GONE);
        holder.system_info.setVisibility(View.VISIBLE);
        holder.system_info.setText(getSummary());
    }

    @Override
    public String getSummary() {
        // The instanceof check is needed because the adapter's default branch also sends non-event
        // content here.
        if (message.getContent() instanceof EventNotificationContent) {
            return ((EventNotificationContent) message.getContent()).getEventText();
        }
        //以文件发来的小视频
        return "[文件]";
    }

    @Override
    public void save() {
    }
}
