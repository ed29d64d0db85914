/*
 * Read-only holder for the location part of a watch message, filled from JSON whose keys match the
 * field names. Every value, including time, status and the coordinates, stays a string, so callers
 * parse them themselves.
 */
package com.garnovo.flparent.students_watch.bean;

import java.io.Serializable;

/**
 * 手表消息（围栏、求助）data 中的位置信息
 * {"title":"出围","username":"leader","time":"1390875009","imei":"leader","status":"2","fence_name":"学校","address":"上海市闵行区","lat":"1","lng":"1"}
 */
public class WatchMessageLatLngBean implements Serializable {
    private String title;
    private String username;
    /**
     * Java date APIs count milliseconds, so this value must be multiplied by 1000 first; for
     * example 1390875009 becomes 1390875009000.
     */
    private String time;//秒
    private String status;//围栏：1进入，其他离开
    private String fence_name;
    private String address;
    private String lat;
    private String lng;

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getFence_name() {
        return fence_name;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
