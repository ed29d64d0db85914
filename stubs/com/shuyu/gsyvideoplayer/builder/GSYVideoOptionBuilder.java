package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder of GSYVideoPlayer (not served
 * here). build() gives the player its address and title; the other options concern playback,
 * gestures and rotation, which the stand-in player does not have, so they are accepted and unused.
 */
public class GSYVideoOptionBuilder {

    private String mUrl;
    private String mVideoTitle;
    private boolean mCacheWithPlay;

    /**
     * The thumb view is dropped; in GSYVideoPlayer it is shown as the cover before playback
     * starts.
     */
    public GSYVideoOptionBuilder setThumbImageView(View view) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    /** Nothing is played, so the callbacks are never called. */
    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        return this;
    }

    /** The stand-in player has no lock button, so this listener is never called. */
    public GSYVideoOptionBuilder setLockClickListener(LockClickListener listener) {
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
