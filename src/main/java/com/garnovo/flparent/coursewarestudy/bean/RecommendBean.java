/*
 * Extends WMbean with a RecommendDataBean payload, whose list holds the RecommendLisetBean items
 * the cover-tile adapter shows.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import com.garnovo.flparent.activity.bean.WMbean;

public class RecommendBean extends WMbean {

    private RecommendDataBean data;

    public RecommendDataBean getData() {
        return data;
    }

    public void setData(RecommendDataBean data) {
        this.data = data;
    }
}
