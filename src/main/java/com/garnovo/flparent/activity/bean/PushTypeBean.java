package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * A custom push message: its type decides which screen it opens (1 homework, 2 notice, 3 score,
 * 4 leave, 5 homework management, 7 evaluation, 10 attendance, 11-13 watch), with the title and
 * content shown in the notification.
 */
public class PushTypeBean implements Serializable {

    private int messageType;
    private String content;
    private String title;

    /**
     * With this constructor messageType stays 0, which matches none of the types listed above.
     */
    public PushTypeBean() {
    }

    public PushTypeBean(int messageType, String content, String title) {
        this.messageType = messageType;
        this.content = content;
        this.title = title;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
