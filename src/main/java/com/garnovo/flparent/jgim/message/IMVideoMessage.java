/*
 * Renders a video chat message and plays it on tap. showMessage inflates the video layout, shows
 * the thumbnail from its local path or downloads it first, then adds the layout to the bubble
 * returned by getBubbleView. setVideoEvent makes a bubble click fetch the video file when no local
 * path exists and hand the path to showVideo, which opens VideoActivity. The message given to the
 * constructor is read when the item is drawn and again on each click.
 */
package com.garnovo.flparent.jgim.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.activity.VideoActivity;
import com.garnovo.flparent.jgim.adapter.IMChatAdapter;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;

import java.io.File;

public class IMVideoMessage extends  IMBaseMessage{



    /**
     * Keeps the message in the inherited field; showMessage draws nothing while it is null, and
     * the click handler reads it again on every tap.
     */
    public  IMVideoMessage(Message message){
        this.message=message;
    }
    @Override
    public void showMessage(IMChatAdapter.ViewHolder holder, Context context ,int position, Conversation conversation,
                            AccountBean selfUserInfo) {
        // Both bubble backgrounds are cleared because the voice message sets bubble drawables on
        // these same holder fields; the inflated video layout supplies its own look.
        holder.rightMessage.setBackgroundResource(0);
        holder.leftMessage.setBackgroundResource(0);
        // A new view is inflated on every call and without a root, so the layout's own root params
        // are dropped and the bubble gives it params when it is added.
        View view= LayoutInflater.from(context).inflate(R.layout.video_massage_chat,null);

        // video_play_iv shows the thumbnail, while imageViews and sending_ps are swapped by the
        // click handler, with the progress bar shown in place of imageViews during a download.
        final ImageView imageView= (ImageView) view.findViewById(R.id.video_play_iv);
        final ImageView imageViews= (ImageView) view.findViewById(R.id.imageView);
        final ProgressBar sending_ps= (ProgressBar) view.findViewById(R.id.sending_ps);
        clearView(holder,context,position,conversation,selfUserInfo);
        if (message!=null){
            holder.system_info.setVisibility(View.GONE);
            holder.item_all_rl.setVisibility(View.VISIBLE);
            if (message.getDirect()== MessageDirect.send){
                //自己发送的消息
            }else {
                //收到的消息
            }
            VideoContent fileContent = (VideoContent)message.getContent();
            // An empty or null thumbnail path is treated as having no local copy, so the thumbnail
            // is downloaded and shown from the callback instead.
            String bitmap_path = fileContent.getThumbLocalPath();
            if (!TextUtils.isEmpty(bitmap_path)){
                AsyncLoadImage.displayLocalImage(imageView,bitmap_path,R.drawable.bg_noimg);
            }else  {
                    fileContent.downloadThumbImage(message,new DownloadCompletionCallback() {
                        @Override
                        public void onComplete(int i, String s, File file) {
                            // Only code 0 counts as success. On a failed download the image
                            // stays empty.
                            if (i == 0){
                                AsyncLoadImage.displayLocalImage(imageView,file.getPath(),R.drawable.bg_noimg);
                            }
                        }
                    });
            }
            clearView(holder,context,position,conversation,selfUserInfo);
            // The listener is set on every render, so a reused holder's bubble always answers taps
            // with the current message's content.
            setVideoEvent(holder, conversation, context, position, selfUserInfo,sending_ps,imageViews);
            getBubbleView(holder, context, position, conversation, selfUserInfo).addView(view);
            showStatus(holder);
        }
    }

    @Override
    public String getSummary() {
        // Returns a fixed label whatever the video content is.
        return "[小视频]";
    }

    @Override
    public void save() {

    }



    /**
     * Binds the bubble click. The local video path is read on each tap rather than once, so a file
     * fetched by an earlier tap is played directly the next time.
     */
    private void setVideoEvent(final IMChatAdapter.ViewHolder holder, final Conversation conversation, final  Context context, final int position,
                               AccountBean selfUserInfo,final ProgressBar sending_ps,final ImageView imageViews) {
        getBubbleView(holder, context, position, conversation, selfUserInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final VideoContent  fileContent = (VideoContent)message.getContent();
                final String videoPath = fileContent.getVideoLocalPath();
                imageViews.setVisibility(View.GONE);
                sending_ps.setVisibility(View.VISIBLE);
                // With no local video the file is downloaded, and only on result code 0 are the
                // views restored and the player opened with the downloaded file's path.
                if (TextUtils.isEmpty(videoPath)) {
                    fileContent.downloadVideoFile(message, new DownloadCompletionCallback() {
                        @Override
                        public void onComplete(int i, String s, File file) {
                            if (i == 0){
                                imageViews.setVisibility(View.VISIBLE);
                                sending_ps.setVisibility(View.GONE);
                                String filePath = file.getPath();
                                showVideo(filePath, context);
                            }
                        }
                    });
                }else {
                    // A local file already exists, so the progress bar shown just above is hidden
                    // again at once and playback starts.
                    imageViews.setVisibility(View.VISIBLE);
                    sending_ps.setVisibility(View.GONE);
                    showVideo(videoPath, context);
                }
            }
        });
    }

    /**
     * Opens VideoActivity with the path in the "path" extra; a null context does nothing, and an
     * empty path shows a toast instead of opening anything.
     */
    private void showVideo(String videoPath, Context context) {
        if (context != null){
            if (TextUtils.isEmpty(videoPath)) {
                SysUtil.showShortToast(context, "找不到视频地址");
            }else {
                Intent mIntent = new Intent(context, VideoActivity.class);
                mIntent.putExtra("path", videoPath);
                context.startActivity(mIntent);
            }
        }

    }

}
