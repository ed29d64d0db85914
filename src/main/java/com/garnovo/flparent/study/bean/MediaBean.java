/*
 * Serializable holder for one media item: an int type and three URL strings, read and written
 * through plain accessors. LeaveMedia extends it without adding members.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {

    /**
     * Starts at -1, outside the 0 to 2 values listed on the getter, so an item whose type was
     * never set matches none of them. The URL strings likewise start empty rather than null.
     */
    private int MEDIATYPE = -1;
    private String MEDIAURL = "";
    private String BIGMEDIAURL = "";
    private String SMALLMEDIAURL = "";

    public MediaBean() {
        super();
    }

    /**
     * 媒体类型
     * 0",  图片
     * 1",  音频
     * 2",  视频
     */
    public int getMEDIATYPE() {
        return MEDIATYPE;
    }

    public void setMEDIATYPE(int mEDIATYPE) {
        MEDIATYPE = mEDIATYPE;
    }

    /**
     * 大图路径--->点开展示的图片
     */
    public String getMEDIAURL() {
        return MEDIAURL;
    }

    public void setMEDIAURL(String mEDIAURL) {
        MEDIAURL = mEDIAURL;
    }

    /**
     * 原图路径
     */
    public String getBIGMEDIAURL() {
        return BIGMEDIAURL;
    }

    public void setBIGMEDIAURL(String bIGMEDIAURL) {
        BIGMEDIAURL = bIGMEDIAURL;
    }

    /**
     * 小图路径--->用作缩略图用的
     */
    public String getSMALLMEDIAURL() {
        return SMALLMEDIAURL;
    }

    public void setSMALLMEDIAURL(String sMALLMEDIAURL) {
        SMALLMEDIAURL = sMALLMEDIAURL;
    }
}
