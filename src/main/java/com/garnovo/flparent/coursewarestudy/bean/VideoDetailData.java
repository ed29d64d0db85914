/*
 * Holds one VideoDetai as detail; VideoDetaiDataBean uses it as its data payload.
 */
package com.garnovo.flparent.coursewarestudy.bean;

public class VideoDetailData {

    private VideoDetai detail;

    public VideoDetai getDetail() {
        return detail;
    }

    public void setDetail(VideoDetai detail) {
        this.detail = detail;
    }
}
