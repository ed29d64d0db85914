/*
 * Carries a chapter selection as three references from BookInfoBean, a Book, a ParentTag and a
 * ChildrenTag, in a Serializable value with a getter and setter for each.
 */
package com.garnovo.flparent.coursewarestudy.event;

import com.garnovo.flparent.coursewarestudy.bean.BookInfoBean;

import java.io.Serializable;

public class CheckChapterEvent  implements Serializable{

    private BookInfoBean.Book bookBean;
    private BookInfoBean.ParentTag parentTag;
    private BookInfoBean.ChildrenTag childrenTag;

    /**
     * Stores all three as given, with no null checks and no test that the tags belong to the book,
     * so keeping them consistent is up to the caller.
     */
    public CheckChapterEvent(BookInfoBean.Book bookBean, BookInfoBean.ParentTag parentTag, BookInfoBean.ChildrenTag childrenTag) {
        this.bookBean = bookBean;
        this.parentTag = parentTag;
        this.childrenTag = childrenTag;
    }

    public BookInfoBean.Book getBookBean() {
        return bookBean;
    }

    public void setBookBean(BookInfoBean.Book bookBean) {
        this.bookBean = bookBean;
    }

    public BookInfoBean.ParentTag getParentTag() {
        return parentTag;
    }

    public void setParentTag(BookInfoBean.ParentTag parentTag) {
        this.parentTag = parentTag;
    }

    public BookInfoBean.ChildrenTag getChildrenTag() {
        return childrenTag;
    }

    public void setChildrenTag(BookInfoBean.ChildrenTag childrenTag) {
        this.childrenTag = childrenTag;
    }
}
