/*
 * Holds the list of RecommendLisetBean items inside a RecommendBean payload.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.util.ArrayList;
import java.util.List;

public class RecommendDataBean {

    /**
     * Starts as an empty ArrayList, so getList returns a non-null list until setList replaces it.
     */
    private List<RecommendLisetBean> list = new ArrayList<>();

    public List<RecommendLisetBean> getList() {
        return list;
    }

    public void setList(List<RecommendLisetBean> list) {
        this.list = list;
    }
}
