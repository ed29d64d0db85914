/*
 * Shows an image message as a 120dp square thumbnail, loaded from the local thumbnail path with a
 * placeholder. Tapping the bubble opens a full-screen viewer for that path. Each bind also adds
 * the path to the shared ImageCache list.
 */
package com.garnovo.flparent.jgim.message;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.activity.ImageViewActivity;
import com.garnovo.flparent.im.utils.ImageCache;
import com.garnovo.flparent.jgim.adapter.IMChatAdapter;
import com.garnovo.flparent.utils.AsyncLoadImage;

/**
 * 图片消息：显示缩略图，点击打开大图浏览
 */
public class IMImageMessage extends IMBaseMessage {

    public IMImageMessage(Message message) {
        this.message = message;
    }

    @Override
    public void showMessage(IMChatAdapter.ViewHolder holder, final Context context, int position,
                            Conversation conversation, AccountBean selfUserInfo) {
        holder.rightMessage.setBackgroundResource(R.drawable.skin_aio_user_bubble_nor);
        holder.leftMessage.setBackgroundResource(R.drawable.skin_aio_friend_bubble_nor);
        // Both sides get their background first because, after recycling, either side may be the
        // one that shows this message.
        clearView(holder, context, position, conversation, selfUserInfo);
        final String path = ((ImageContent) message.getContent()).getLocalThumbnailPath();
        // Converts 120 dip to pixels; on a display with density 2.0 this gives 240.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        AsyncLoadImage.displayLocalImage(imageView, path, R.drawable.bg_noimg);
        //加入大图浏览的图片列表
        ImageCache.getintis().addImage(path);
        RelativeLayout bubble = getBubbleView(holder, context, position, conversation, selfUserInfo);
        bubble.addView(imageView);
        // The listener captures path, so a tap opens this row's image. It replaces the null
        // listener that clearView set.
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewActivity.launch(context, path);
            }
        });
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public void save() {
    }
}
