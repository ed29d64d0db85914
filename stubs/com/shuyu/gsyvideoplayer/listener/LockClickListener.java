package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for com.shuyu.gsyvideoplayer.listener.LockClickListener of GSYVideoPlayer (not served
 * here): told when the fullscreen lock is switched.
 */
public interface LockClickListener {

    void onClick(View view, boolean lock);
}
