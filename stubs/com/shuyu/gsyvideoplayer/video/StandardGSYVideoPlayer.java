package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer of GSYVideoPlayer (not served
 * here). A plain view: it shows the video's title (or address) on a dark panel with a back and a
 * fullscreen button, and plays nothing. Pause, resume, release and fullscreen have nothing to act
 * on.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final TextView mBackButton;
    private final TextView mFullscreenButton;
    private final TextView mInfoTv;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        mInfoTv = new TextView(context);
        mInfoTv.setTextColor(Color.WHITE);
        mInfoTv.setGravity(Gravity.CENTER);
        addView(mInfoTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBackButton = button(context, "返回");
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mFullscreenButton = button(context, "全屏");
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private static TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    /** What the builder gives the player; shown in place of the video. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // Only the text is set and cacheWithPlay is ignored, unlike GSYVideoPlayer, whose setUp
        // readies the url to be played.
        mInfoTv.setText(TextUtils.isEmpty(title) ? url : title);
        return true;
    }

    public TextView getBackButton() {
        return mBackButton;
    }

    public TextView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** There is no separate fullscreen player; this one is the current player. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** No window fullscreen in the stand-in. */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
    }

    public void onVideoPause() {
    }

    public void onVideoResume(boolean seek) {
    }

    public void release() {
    }
}
