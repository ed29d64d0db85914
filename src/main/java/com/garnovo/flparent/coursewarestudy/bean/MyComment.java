/*
 * Holds a MyCommentData payload; unlike the other data wrappers here, it does not extend WMbean.
 */
package com.garnovo.flparent.coursewarestudy.bean;

public class MyComment {

    private MyCommentData data;

    public MyCommentData getData() {
        return data;
    }

    public void setData(MyCommentData data) {
        this.data = data;
    }
}
