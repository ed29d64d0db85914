/*
 * Backs the chat message list. Each row's views are looked up once into a ViewHolder kept in the
 * row's tag, then reset to the ordinary message layout. The row is then handed to an IMBaseMessage
 * chosen by content type, which fills the bubble. Whether a message shows its time is decided by
 * setHasTime from the message just above it. The conversation and the logged-in account are passed
 * to every message object, and left avatar clicks go to one optional HeadListener.
 */
package com.garnovo.flparent.jgim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.jgim.listener.HeadListener;
import com.garnovo.flparent.jgim.message.IMBaseMessage;
import com.garnovo.flparent.jgim.message.IMEventMessage;
import com.garnovo.flparent.jgim.message.IMImageMessage;
import com.garnovo.flparent.jgim.message.IMTextMessage;
import com.garnovo.flparent.jgim.message.IMVideoMessage;
import com.garnovo.flparent.jgim.message.IMVoiceMessage;

import java.util.List;

/**
 * 聊天界面adapter（极光IM）：按消息类型交给对应的消息类填充气泡
 */
public class IMChatAdapter extends ArrayAdapter<Message> {

    /**
     * This row layout is inflated for every new row and must contain all the ids that ViewHolder
     * looks up.
     */
    private int resourceId;
    private Conversation mConv;
    private AccountBean selfUserInfo;
    private HeadListener mHeadListener;

    /**
     * @param context      上下文
     * @param resource     条目布局
     * @param objects      消息列表
     * @param conversation 当前会话
     * @param selfUserInfo 当前登录的账号
     */
    public IMChatAdapter(Context context, int resource, List<Message> objects,
                         Conversation conversation, AccountBean selfUserInfo) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.mConv = conversation;
        this.selfUserInfo = selfUserInfo;
    }

    /**
     * 发消息人的头像点击监听
     */
    public void addHeadListener(HeadListener listener) {
        // Only one listener is kept, so a later call replaces it.
        this.mHeadListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Message msg = getItem(position);
        //复用的条目先恢复成普通消息的样子
        holder.system_info.setVisibility(View.GONE);
        holder.item_all_rl.setVisibility(View.VISIBLE);
        // Each bind sets a fresh listener that captures this row's msg, so a recycled view never
        // reports the message it used to show.
        holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeadListener != null) {
                    mHeadListener.HeadClickListener(mConv, msg);
                }
            }
        });
        IMBaseMessage message = createMessage(msg);
        // The first row has no previous message, so it always shows its time.
        message.setHasTime(position > 0 ? getItem(position - 1) : null);
        message.showMessage(holder, getContext(), position, mConv, selfUserInfo);
        return convertView;
    }

    /**
     * Text, image, voice and video have their own classes. Every other content type falls to
     * IMEventMessage and shows as a one-line centred notice.
     */
    private IMBaseMessage createMessage(Message msg) {
        switch (msg.getContentType()) {
            case text:
                return new IMTextMessage(msg);
            case image:
                return new IMImageMessage(msg);
            case voice:
                return new IMVoiceMessage(msg);
            case video:
                return new IMVideoMessage(msg);
            default:
                return new IMEventMessage(msg);
        }
    }

    /**
     * Holds the views of one row, looked up once when the row is inflated and reused on every
     * rebind.
     */
    public class ViewHolder {
        public TextView time;
        public TextView system_info;
        public RelativeLayout item_all_rl;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ImageView leftAvatar;
        public TextView sender;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public ProgressBar sending;
        public ImageView error;

        public ViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.chat_time_tv);
            system_info = (TextView) view.findViewById(R.id.system_info);
            item_all_rl = (RelativeLayout) view.findViewById(R.id.item_all_rl);
            leftPanel = (RelativeLayout) view.findViewById(R.id.left_panel);
            rightPanel = (RelativeLayout) view.findViewById(R.id.right_panel);
            leftAvatar = (ImageView) view.findViewById(R.id.left_avatar);
            sender = (TextView) view.findViewById(R.id.sender);
            leftMessage = (RelativeLayout) view.findViewById(R.id.left_message);
            rightMessage = (RelativeLayout) view.findViewById(R.id.right_message);
            sending = (ProgressBar) view.findViewById(R.id.sending);
            error = (ImageView) view.findViewById(R.id.send_error);
        }
    }
}
