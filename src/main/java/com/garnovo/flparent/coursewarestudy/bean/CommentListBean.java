/*
 * Extends WMbean with a CommentListDataBean payload, unlike ComentDataBean, which carries a single
 * comment record.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import com.garnovo.flparent.activity.bean.WMbean;

public class CommentListBean extends WMbean {

    private CommentListDataBean data;

    public CommentListDataBean getData() {
        return data;
    }

    public void setData(CommentListDataBean data) {
        this.data = data;
    }
}
