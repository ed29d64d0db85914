/*
 * Handles voice chat messages. One constructor wraps a received message and the other creates a
 * message with a single sound element holding a recording path and its duration in seconds.
 * showMessage builds a horizontal row with a frame-animation icon and the duration text, ordered
 * by sender, and puts it in the bubble. A tap stops whatever MediaUtil is playing, then plays this
 * file from disk and runs the icon animation. When MediaUtil reports a stop, the icon goes back to
 * its first frame.
 */
package com.garnovo.flparent.im.bean;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.adapter.ChatAdapter;
import com.garnovo.flparent.im.modle.Message;
import com.garnovo.flparent.im.utils.MediaUtil;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音消息：显示时长和播放动画，点击播放
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration 时长（秒）
     * @param filePath 录音文件路径
     */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, AccountBean myProfile) {
        clearView(viewHolder, context, position, myProfile);
        // Casts element 0 to a sound element, which MessageFactory ensures by creating this class
        // only when the first element is Sound.
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        // The cast below needs an animation-list drawable here. Sent and received messages use
        // different icons.
        imageView.setBackgroundResource(isSelf() ? R.drawable.mystop : R.drawable.stop);
        // Final so that the click listener and the stop callback act on this row's animation
        // instance.
        final AnimationDrawable frameAnimatio = (AnimationDrawable) imageView.getBackground();
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        // Shows the stored seconds followed by a prime mark, so 7 becomes 7’.
        textView.setText(elem.getDuration() + "’");
        // Icon size is 14 x 18 dp, which is 42 x 54 px at density 3.
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //自己发的时长在前，收到的图标在前
        if (isSelf()) {
            linearLayout.addView(textView, textLp);
            // The 10 px gap is in raw pixels, not dp. It goes on whichever child comes second, so
            // it always sits between icon and text.
            imageLp.setMargins(10, 0, 0, 0);
            linearLayout.addView(imageView, imageLp);
        } else {
            linearLayout.addView(imageView, imageLp);
            textLp.setMargins(10, 0, 0, 0);
            linearLayout.addView(textView, textLp);
        }
        getBubbleView(viewHolder, context, position, myProfile).addView(linearLayout);
        // For the same holder, getBubbleView returns the same panel as on the line above, so the
        // listener is on the bubble that holds the row.
        getBubbleView(viewHolder, context, position, myProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends any clip that is already playing before this one starts.
                MediaUtil.getInstance().stop();
                playAudio(elem.getPath(), frameAnimatio);
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public void save() {
    }

    private void playAudio(String path, final AnimationDrawable frameAnimatio) {
        try {
            FileInputStream fis = new FileInputStream(path);
            MediaUtil.getInstance().play(fis);
            frameAnimatio.start();
            // When playback stops, the icon returns to frame 0, its idle look.
            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                @Override
                public void onStop() {
                    frameAnimatio.stop();
                    frameAnimatio.selectDrawable(0);
                }
            });
        } catch (IOException e) {
            // If the file cannot be opened, the error is only logged and the animation never
            // starts, because the start comes after opening the file.
            e.printStackTrace();
        }
    }
}
