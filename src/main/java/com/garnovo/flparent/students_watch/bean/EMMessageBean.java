/*
 * Read-only holder that bundles a received chat message with the activity that was in front and
 * the pass-through action. The three travel together as one object; the class only stores them and
 * returns them.
 */
package com.garnovo.flparent.students_watch.bean;

import android.app.Activity;

import com.hyphenate.chat.EMMessage;

/**
 * 环信收到的消息，连同当时在前台的界面和透传动作，经 Handler 交给主线程处理
 */
public class EMMessageBean {
    private Activity activity;
    private EMMessage message;
    private String action;//透传消息的 action，普通消息为 ""

    public EMMessageBean(Activity activity, EMMessage message, String action) {
        this.activity = activity;
        this.message = message;
        this.action = action;
    }

    public Activity getActivity() {
        return activity;
    }

    public EMMessage getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }
}
