/*
 * Builds and draws picture messages. One constructor wraps a received message and the other
 * creates a message with a single image element from a local path. showMessage resets the bubble,
 * adds a 120dp square, center-cropped thumbnail loaded from that path and adds the path to
 * ImageCache for the full-size viewer. It then makes a tap open the viewer on this path and
 * updates the send status.
 */
package com.garnovo.flparent.im.bean;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.activity.ImageViewActivity;
import com.garnovo.flparent.im.adapter.ChatAdapter;
import com.garnovo.flparent.im.modle.Message;
import com.garnovo.flparent.im.utils.ImageCache;
import com.garnovo.flparent.utils.AsyncLoadImage;

/**
 * 图片消息：显示缩略图，点击打开大图浏览
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param path  图片路径
     * @param isOri 是否发送原图（替身SDK里只有本地路径，不区分原图和压缩图）
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context, int position, AccountBean myProfile) {
        clearView(viewHolder, context, position, myProfile);
        // Casts the first element to an image element, which MessageFactory ensures by building
        // this class only when element 0 is an Image.
        final String path = ((TIMImageElem) message.getElement(0)).getPath();
        // Converts 120dp to pixels for the current screen; at density 3 this gives 360 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        AsyncLoadImage.displayLocalImage(imageView, path, R.drawable.bg_noimg);
        //加入大图浏览的图片列表
        ImageCache.getintis().addImage(path);
        RelativeLayout bubble = getBubbleView(viewHolder, context, position, myProfile);
        bubble.addView(imageView);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bubble captures its own final path, so tapping it opens that message's
                // picture.
                ImageViewActivity.launch(context, path);
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public void save() {
    }
}
