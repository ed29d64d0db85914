package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * Reply to comment/add and comment/del: the comment that was added or removed.
 */
public class MyCommentData implements Serializable {

    /**
     * Id of the comment the reply refers to; it stays 0 when the reply has no id.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
