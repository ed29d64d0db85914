package com.shuyu.gsyvideoplayer;

import android.content.Context;

/**
 * Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager of GSYVideoPlayer (not served here). The
 * stand-in player never opens a window fullscreen, so there is never one to leave.
 */
public class GSYVideoManager {

    /** True when a window fullscreen was closed; never, here. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
