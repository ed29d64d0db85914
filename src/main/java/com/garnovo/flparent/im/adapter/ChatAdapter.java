/*
 * Binds chat messages to recycled list rows and leaves all per-message drawing to the Message
 * subclasses. getView inflates the row layout only when there is no view to reuse, keeps the row's
 * child views in a ViewHolder stored as the view's tag, and passes that holder, the position and
 * the logged-in account to the message's showMessage. Rows are reused, so each showMessage starts
 * from a holder that may still show a different message; Message.clearView resets it first.
 */
package com.garnovo.flparent.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.modle.Message;

import java.util.List;

/**
 * 聊天界面adapter（腾讯IM）：每条消息自己往气泡里填内容
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * Layout used for every row. It must contain every id that ViewHolder looks up.
     */
    private int resourceId;
    /**
     * Not read here; each message gets it when it draws itself.
     */
    private AccountBean accountBean;

    /**
     * @param context     上下文
     * @param resource    条目布局
     * @param objects     消息列表
     * @param accountBean 当前登录的账号
     */
    public ChatAdapter(Context context, int resource, List<Message> objects, AccountBean accountBean) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.accountBean = accountBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the root layout params of the row layout are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Message data = getItem(position);
        // The message fills the holder itself, so this adapter has no per-type layout logic.
        data.showMessage(viewHolder, getContext(), position, accountBean);
        return convertView;
    }

    /**
     * One row holds both a left panel for received messages and a right panel for sent ones;
     * Message.getBubbleView shows one and hides the other.
     */
    public class ViewHolder {
        public TextView time;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public TextView sender;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public ProgressBar sending;
        public ImageView error;
        public TextView rightDesc;

        public ViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.chat_time_tv);
            leftPanel = (RelativeLayout) view.findViewById(R.id.left_panel);
            rightPanel = (RelativeLayout) view.findViewById(R.id.right_panel);
            sender = (TextView) view.findViewById(R.id.sender);
            leftMessage = (RelativeLayout) view.findViewById(R.id.left_message);
            rightMessage = (RelativeLayout) view.findViewById(R.id.right_message);
            sending = (ProgressBar) view.findViewById(R.id.sending);
            error = (ImageView) view.findViewById(R.id.send_error);
            rightDesc = (TextView) view.findViewById(R.id.right_desc);
        }
    }
}
