/*
 * Holds the comment list from a comment/list reply. The list starts empty, but setList can replace
 * it with null, so readers check for null before use.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

/**
 * 评论列表 (comment/list): one page of comments.
 */
public class CommentListDataBean implements Serializable {

    private List<CommentListDataLsitBean> list = new ArrayList<>();

    public List<CommentListDataLsitBean> getList() {
        return list;
    }

    public void setList(List<CommentListDataLsitBean> list) {
        this.list = list;
    }

}
