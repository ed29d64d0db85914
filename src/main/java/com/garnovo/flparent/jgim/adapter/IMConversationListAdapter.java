package com.garnovo.flparent.jgim.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.jgim.utils.IMExpressionUtil;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.CircleTextView;
import com.garnovo.flparent.view.SwipeMenuLayout;

import java.util.List;

/**
 * 最近联系人列表适配器
 */
public class IMConversationListAdapter extends ArrayAdapter<Conversation> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;
    private GroupInfo mGroupInfo;
    private UserInfo mUserInfo;
    private Context mContext;
    private SQLManagement db;

    public IMConversationListAdapter(Context context, int textViewResourceId, List<Conversation> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        db = new SQLManagement(context);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Conversation convItem = getItem(position);
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.name);
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.lastMessage = (TextView) view.findViewById(R.id.last_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_time);
            viewHolder.unread = (CircleTextView) view.findViewById(R.id.unread_num);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            viewHolder.ll_contentView = (LinearLayout) view.findViewById(R.id.ll_contentView);
            viewHolder.delete_view = (SwipeMenuLayout) view.findViewById(R.id.delete_view);
            viewHolder.item_delete_view_tv = (View) view.findViewById(R.id.item_delete_view_tv);
            view.setTag(viewHolder);
        }

        boolean gome = isGome(convItem);

        if (gome) {
            viewHolder.delete_view.setVisibility(View.GONE);
            viewHolder.item_delete_view_tv.setVisibility(View.GONE);
        } else {
            viewHolder.delete_view.setVisibility(View.VISIBLE);
            viewHolder.item_delete_view_tv.setVisibility(View.VISIBLE);
        }

        viewHolder.ll_contentView.setTag(convItem);
        viewHolder.tv_delete.setTag(convItem);
        showData(convItem, viewHolder);
        viewHolder.ll_contentView.setOnClickListener(viewHolder);
        viewHolder.tv_delete.setOnClickListener(viewHolder);
        return view;
    }

    private boolean isGome(Conversation convItem) {
        ConversationType type = convItem.getType();

        if (type == ConversationType.group) {
            GroupInfo targetInfo = ((GroupInfo) convItem.getTargetInfo());
            if (targetInfo.getGroupType() == GroupBasicInfo.Type.public_group) {
                boolean isParentGroup = convItem.getTitle().contains("\u5bb6\u957f\u7fa4");
                if (!isParentGroup) return true;
            }

            UserInfo mMyInfo = JMessageClient.getMyInfo();
            UserInfo groupMemberInfo = targetInfo.getGroupMemberInfo(mMyInfo.getUserName());
            if (groupMemberInfo == null) return true;//当前用户不在该群中
        }

        Message lastMsg = convItem.getLatestMessage();

        if (lastMsg != null) {
            ContentType contentType = lastMsg.getContentType();
            if (contentType == ContentType.eventNotification) {
                MessageContent content = lastMsg.getContent();
                String eventText = ((EventNotificationContent) content).getEventText();
                if ("\u7fa4\u7ec4\u5df2\u89e3\u6563".equals(eventText)) return true;
            }
        }

        return false;
    }


    private void showData(Conversation convItem, final ViewHolder viewHolder) {
        String title = convItem.getTitle();
        viewHolder.tvName.setText(title);
        int colr = db.getColor(convItem.getId());
        final Bitmap map = ParentApplication.getBitmap(mContext, convItem.getTitle(), colr);
        AsyncLoadImage.loadNetImage(viewHolder.avatar, (Bitmap) null, map);
        if (convItem.getType().equals(ConversationType.single)) {
            mUserInfo = (UserInfo) convItem.getTargetInfo();
            if (mUserInfo != null) {
                mUserInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int status, String desc, Bitmap bitmap) {
                        if (status == 0) {
                            AsyncLoadImage.loadNetImage(viewHolder.avatar, bitmap, map);
                        }
                    }
                });
            }
        } else {
            mGroupInfo = (GroupInfo) convItem.getTargetInfo();
            mGroupInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int status, String desc, Bitmap bitmap) {
                    if (status == 0) {
                        AsyncLoadImage.loadNetImage(viewHolder.avatar, bitmap, map);
                    }
                }
            });
        }
        Message lastMsg = convItem.getLatestMessage();

        if (null != lastMsg) {
            MessageContent content = lastMsg.getContent();
            String contentStr = "";
            SpannableStringBuilder str = new SpannableStringBuilder();
            switch (lastMsg.getContentType()) {
                case text:
                    // 处理文字和表情 字符串
                    contentStr = ((TextContent) content).getText();
                    str = IMExpressionUtil.getString(contentStr, mContext).insert(0, " ");
                    break;
                case image:
                    contentStr = "[\u56fe\u7247]";
                    str.append(contentStr);
                    break;
                case voice:
                    contentStr = "[\u8bed\u97f3]";
                    str.append(contentStr);
                    break;
                case video:
                case file:
                    // 视频或文件
                    contentStr = "[\u5c0f\u89c6\u9891]";
                    str.append(contentStr);
                    break;
                case eventNotification:
                    contentStr = "\u7cfb\u7edf\u6d88\u606f: [\u7fa4\u7ec4\u6d88\u606f]";
                    str.append(contentStr);
                    break;
                case prompt:
                    contentStr = ((PromptContent) content).getPromptText();
                    str.append(contentStr);
                    break;
            }
            if (contentStr != null) {
                viewHolder.lastMessage.setText(str);
            }
            viewHolder.time.setText(TimeUtil.getTodayOrYesterday(lastMsg.getCreateTime()));
        }


        viewHolder.unread.setBackgroundColor(viewHolder.unread.getContext().getResources().getColor(R.color.red));
        // 处理未读消息
        int unRead = convItem.getUnReadMsgCnt();
        if (unRead <= 0) {
            viewHolder.unread.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unread.setVisibility(View.VISIBLE);
            String unReadStr = String.valueOf(unRead);
            if (unRead > 99) {
                unReadStr = "99+";
            }
            viewHolder.unread.setText(unReadStr);
        }

    }

    /**
     * 列表中每项子元素布局的初始化
     */
    public class ViewHolder implements View.OnClickListener {
        public TextView tvName;
        public CircleImageView avatar;
        public TextView lastMessage;
        public TextView time;
        public CircleTextView unread;
        public View item_delete_view_tv;
        public SwipeMenuLayout delete_view;
        public TextView tv_delete;
        public LinearLayout ll_contentView;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_contentView:
                    Conversation data = (Conversation) ll_contentView.getTag();
                    if (data != null && listener != null) {
                        listener.onItemClick(0, data);
                    }
                    break;
                case R.id.tv_delete:
                    Conversation datas = (Conversation) tv_delete.getTag();
                    if (datas != null && deleteListener != null) {
                        deleteListener.onItemClickDelete(0, datas);
                    }
                    if (delete_view != null) {
                        delete_view.quickClose();
                    }
                    break;
            }
        }
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, Conversation data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickDeleteListener deleteListener;

    public interface OnItemClickDeleteListener {
        void onItemClickDelete(int position, Conversation data);
    }

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
        this.deleteListener = listener;
    }
}
