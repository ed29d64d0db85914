package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * The WM server's user record for the logged-in parent. Its id is the uid that the linked-student
 * request (getRelevance) is sent with.
 */
public class WMUserInforData implements Serializable {

    /**
     * This is the parent's own WM uid, not a student's; getRelevance is sent with it.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
