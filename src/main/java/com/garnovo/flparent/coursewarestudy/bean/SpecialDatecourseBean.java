/*
 * Pairs a topic title with the recommended resources under it, as a plain Serializable holder.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题 (special topic) course: its title and the resources it groups.
 */
public class SpecialDatecourseBean implements Serializable {

    private String title;
    /**
     * This stays null until set, so check it before iterating.
     */
    private List<RecommendLisetBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RecommendLisetBean> getList() {
        return list;
    }

    public void setList(List<RecommendLisetBean> list) {
        this.list = list;
    }

}
