package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack of GSYVideoPlayer (not served
 * here): the empty callback that callers override. The stand-in player plays nothing, so no
 * callback is ever made.
 */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
