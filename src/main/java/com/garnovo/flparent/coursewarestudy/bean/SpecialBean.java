/*
 * Extends WMbean with a SpecialDateBean payload, whose course field holds a SpecialDatecourseBean.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import com.garnovo.flparent.activity.bean.WMbean;

public class SpecialBean extends WMbean{

    private SpecialDateBean data;

    public SpecialDateBean getData() {
        return data;
    }

    public void setData(SpecialDateBean data) {
        this.data = data;
    }
}
