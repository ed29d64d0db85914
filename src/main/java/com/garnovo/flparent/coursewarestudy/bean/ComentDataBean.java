/*
 * Extends WMbean with a data payload holding one CommentListDataLsitBean, the same type the
 * comment list adapter binds to each row.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import com.garnovo.flparent.activity.bean.WMbean;

public class ComentDataBean extends WMbean {

    private CommentListDataLsitBean data;

    public CommentListDataLsitBean getData() {
        return data;
    }

    public void setData(CommentListDataLsitBean data) {
        this.data = data;
    }
}
