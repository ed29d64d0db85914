package com.garnovo.flparent.operation_module.event;

import java.io.Serializable;

/**
 * Posted when a hand-drawn answer was uploaded: the server path of the picture, the type and the exercise id the
 * drawing screen was started with.
 */
public class DrawAnswerSucceedEvent implements Serializable {

    private String picPath;
    /**
     * type and id return the values the drawing screen was started with, so a listener can tell
     * which exercise the picture answers.
     */
    private String type;
    private String id;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
