/*
 * Read-only holder for one watch location fix, with coordinates, address and time all kept as
 * strings, so readers convert them as needed.
 */
package com.garnovo.flparent.students_watch.bean;

/**
 * 手表定位点（最后位置、轨迹中的每一点）
 */
public class WatchPositionBean {
    private String lat;
    private String lng;
    private String address;
    private String create_at;//定位时间，秒

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getCreate_at() {
        return create_at;
    }
}
