/*
 * Renders a voice chat message as a row of duration text and an animated icon, and plays the audio
 * on tap. showMessage builds the row in code, ordering icon and text by message direction, and
 * adds it to the bubble; a bubble click stops whatever MediaUtil is playing and calls playAudio.
 * playAudio marks the message read through the conversation and downloads the voice file when no
 * local path exists. setFile streams the file to the MediaUtil singleton while running the frame
 * animation, and an onStop listener rewinds it to the first frame.
 */
package com.garnovo.flparent.jgim.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.im.utils.MediaUtil;
import com.garnovo.flparent.jgim.adapter.IMChatAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音消息
 */

public class IMVoiceMessage extends  IMBaseMessage{
    /**
     * Keeps the message in the inherited field; showMessage builds nothing while it is null.
     */
    public   IMVoiceMessage(Message message){
        this.message=message;
    }
    @Override
    public void showMessage(IMChatAdapter.ViewHolder holder, Context context ,int position, final Conversation conversation,
                            AccountBean selfUserInfo) {
        // Both bubble drawables are set on each render because the video message sets them to none
        // on these same holder fields.
        holder.rightMessage.setBackgroundResource(R.drawable.skin_aio_user_bubble_nor);
        holder.leftMessage.setBackgroundResource(R.drawable.skin_aio_friend_bubble_nor);
        // The row views are built with the application context; the passed context is only used
        // for the dp to pixel conversions.
        LinearLayout linearLayout=new LinearLayout(ParentApplication.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        final ImageView imageView=new ImageView(ParentApplication.getContext());
        if (message!=null){
            holder.system_info.setVisibility(View.GONE);
            holder.item_all_rl.setVisibility(View.VISIBLE);
            boolean isSend = message.getDirect() == MessageDirect.send;
            // Sent and received messages use different icon drawables, and the cast below holds
            // only if the chosen drawable is an AnimationDrawable.
            imageView.setBackgroundResource(isSend ? R.drawable.mystop : R.drawable.stop);
            final AnimationDrawable frameAnimatio = (AnimationDrawable) imageView.getBackground();
            TextView textView=new TextView(ParentApplication.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            textView.setTextColor(ParentApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
            final VoiceContent voiceContent= (VoiceContent) message.getContent();
            int duration = voiceContent.getDuration();
            // Shows the duration from VoiceContent followed by a mark, for example 5 becomes "5’".
            textView.setText(duration+"’");
            // The icon is 14 dp wide and 18 dp high converted for this screen; at a density of 2.0
            // that is 28 by 36 pixels.
            int itemHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
            int itemWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(itemWidth,itemHeight);
            // Sent messages put the text first and the icon second, received messages the reverse,
            // and the 10 pixel left margin always goes on the second view to space the two apart.
            if (isSend){
                linearLayout.addView(textView);
                layoutParams1.setMargins(10,0,0,0);
                imageView.setLayoutParams(layoutParams1);
                linearLayout.addView(imageView);
            }else {
                imageView.setLayoutParams(layoutParams1);
                linearLayout.addView(imageView);
                layoutParams.setMargins(10,0,0,0);
                textView.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
            }
            clearView(holder, context, position, conversation, selfUserInfo);
            getBubbleView(holder, context, position, conversation, selfUserInfo).addView(linearLayout);
            // Each tap stops any audio MediaUtil is playing before starting this message, so one
            // clip plays at a time and tapping the same message again plays it anew.
            getBubbleView(holder, context, position, conversation, selfUserInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaUtil.getInstance().stop();
                    playAudio(conversation,frameAnimatio);
                }
            });
            showStatus(holder);
        }


    }

    @Override
    public String getSummary() {
        // Returns a fixed label whatever the voice content is.
        return "[语音]";
    }

    @Override
    public void save() {

    }


    /**
     * 播放音频动画
     */
    private void playAudio(Conversation conversation,final AnimationDrawable frameAnimatio){
        //改读取状态为已读
        conversation.updateMessageExtra(message, "isRead", true);
        // The read flag is written above before any file is touched, so a failed download still
        // leaves the message marked read; the local path then chooses between playing the stored
        // file and downloading it.
        VoiceContent vc = (VoiceContent) message.getContent();
        String localPath = vc.getLocalPath();
        // With no local file the voice is downloaded first. The callback ignores the result code,
        // but a null file is not passed to setFile.
        if (TextUtils.isEmpty(localPath)){
            vc.downloadVoiceFile(message, new DownloadCompletionCallback() {
                @Override
                public void onComplete(int i, String s, File file) {
                    if (file != null) {
                        setFile(file,frameAnimatio);
                    }
                }
            });
        }else {
            // The stored path is opened as it is; if the file is gone, FileInputStream throws and
            // setFile catches it, so nothing plays and the icon does not animate.
            File file=new File(localPath);
            setFile(file,frameAnimatio);
        }
    }

    /**
     * Opens the file, passes the stream to MediaUtil and then starts the icon animation,
     * registering the stop listener after play; any IOException skips both the animation and the
     * listener.
     */
    private void setFile(File file,final AnimationDrawable frameAnimatio){
        try {
            FileInputStream fis = new FileInputStream(file);
            MediaUtil.getInstance().play(fis);
            frameAnimatio.start();
            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                @Override
                public void onStop() {
                    frameAnimatio.stop();
                    // AnimationDrawable.stop leaves the current frame showing, so frame 0 is
                    // selected to reset the icon.
                    frameAnimatio.selectDrawable(0);
                }
            });
        } catch (IOException e) {
        }
    }
}
