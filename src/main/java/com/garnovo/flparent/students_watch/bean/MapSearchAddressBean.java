/*
 * Plain holder for one map search result: a title, latitude and longitude as strings, and a short
 * and a detailed address, all filled through setters. The coordinates stay as text, so whoever
 * reads them must parse them before use.
 */
package com.garnovo.flparent.students_watch.bean;

/**
 * 地图搜索到的地址（添加围栏时选择）
 */
public class MapSearchAddressBean {
    /**
     * The name shown for the result, set separately from both address forms.
     */
    private String title;
    private String latitude;
    private String longitude;
    private String shortAddr;
    private String detailAddr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setShortAddr(String shortAddr) {
        this.shortAddr = shortAddr;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }
}
