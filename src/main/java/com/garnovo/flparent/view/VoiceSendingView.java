/*
 * Inflates the voice_sending layout into itself, puts the animation_voice drawable in its image
 * view and keeps that drawable as a frame animation. showRecording starts the animation and
 * release stops it. setText changes the hint line. Both fields are set in init, which each
 * constructor runs before any of these calls.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;

/**
 * 按住说话时屏幕中间的录音提示: 话筒音量动画和一行提示文字(上滑取消等)
 */
public class VoiceSendingView extends RelativeLayout {

    private ImageView voice_sending_iv;
    private TextView voice_sending_tv;
    private AnimationDrawable frameAnimation;

    public VoiceSendingView(Context context) {
        super(context);
        init(context);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.voice_sending, this);
        voice_sending_iv = (ImageView) findViewById(R.id.voice_sending_iv);
        voice_sending_tv = (TextView) findViewById(R.id.voice_sending_tv);
        voice_sending_iv.setImageResource(R.drawable.animation_voice);
        // The cast needs animation_voice to be an AnimationDrawable; any other drawable type
        // throws a ClassCastException here.
        frameAnimation = (AnimationDrawable) voice_sending_iv.getDrawable();
    }

    /**
     * 开始录音动画
     */
    public void showRecording() {
        frameAnimation.start();
    }

    /**
     * 停止录音动画
     */
    public void release() {
        frameAnimation.stop();
    }

    public void setText(String text) {
        voice_sending_tv.setText(text);
    }
}
