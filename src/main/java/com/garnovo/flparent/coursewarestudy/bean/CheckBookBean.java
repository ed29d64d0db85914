/*
 * Carries one book entry: an int id, a name, poster and version strings, and a selection flag that
 * stays false until setSelect is called. The class implements Serializable, so all of these fields
 * take part in Java serialization.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * 查询书目列表
 */
public class CheckBookBean implements Serializable {
    private int bookId;
    private String bookName;
    private String bookPoster;
    private String bookVersion;
    private boolean isSelect;


    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookPoster() {
        return bookPoster;
    }

    public void setBookPoster(String bookPoster) {
        this.bookPoster = bookPoster;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }
}
