/*
 * Extends WMbean with a VideoDetailData payload, so the VideoDetai is reached through
 * getData().getDetail().
 */
package com.garnovo.flparent.coursewarestudy.bean;

import com.garnovo.flparent.activity.bean.WMbean;

public class VideoDetaiDataBean extends WMbean {
    private VideoDetailData data;

    public VideoDetailData getData() {
        return data;
    }

    public void setData(VideoDetailData data) {
        this.data = data;
    }
}
