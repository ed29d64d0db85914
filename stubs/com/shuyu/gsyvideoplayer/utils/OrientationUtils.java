package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for com.shuyu.gsyvideoplayer.utils.OrientationUtils of GSYVideoPlayer (not served
 * here). The real class turns the screen for fullscreen video; the stand-in player has no
 * fullscreen, so the screen is never turned and these calls have nothing to do.
 */
public class OrientationUtils {

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
    }

    public void setEnable(boolean enable) {
    }

    public void resolveByClick() {
    }

    /** Back to portrait: the screen never left it, so there is nothing to wait for (0 ms). */
    public int backToProtVideo() {
        return 0;
    }

    public void releaseListener() {
    }
}
