/*
 * Extends WMbean with an IamgeDetailData payload, so the ImageDetai is reached through
 * getData().getDetail().
 */
package com.garnovo.flparent.coursewarestudy.bean;

import com.garnovo.flparent.activity.bean.WMbean;

public class IamgeDetailDataBean extends WMbean {
    private IamgeDetailData data;

    public IamgeDetailData getData() {
        return data;
    }

    public void setData(IamgeDetailData data) {
        this.data = data;
    }
}
