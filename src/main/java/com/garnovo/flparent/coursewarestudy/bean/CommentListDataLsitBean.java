/*
 * Carries one comment. In VdeoImageActivity a comment object serves as the delete view's tag and
 * is held until the delete reply arrives, and its id is the only parameter of the delete request.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * 一条评论 (comment/list, comment/add). self is not 0 for the user's own comments, which may be deleted.
 */
public class CommentListDataLsitBean implements Serializable {

    /**
     * Sent as the "id" parameter of comment/del, converted to a string.
     */
    private int id;
    private String author;
    private String portrait;
    private String message;
    private long date;
    /**
     * Non-zero marks the current user's own comment; zero marks someone else's.
     */
    private int self;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

}
