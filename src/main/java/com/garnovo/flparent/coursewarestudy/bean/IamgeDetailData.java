/*
 * Holds one ImageDetai as detail; IamgeDetailDataBean uses it as its data payload.
 */
package com.garnovo.flparent.coursewarestudy.bean;

public class IamgeDetailData {

    private ImageDetai detail;

    public ImageDetai getDetail() {
        return detail;
    }

    public void setDetail(ImageDetai detail) {
        this.detail = detail;
    }
}
