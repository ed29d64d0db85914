/*
 * Describes one geofence with a type, points, an extra value, an active schedule and an on/off
 * switch. points is untyped because it may hold either a JSON string or an already-parsed
 * structure, and getPointsList converts either form into a list of Point. Most string fields start
 * empty, while id is a nullable Integer that getId turns into a string.
 */
package com.garnovo.flparent.students_watch.bean;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 围栏bean
 */
public class WatchFenceBean implements Serializable{

    /**
     * These are the values defined for the type field; the class itself never checks type against
     * them.
     */
    public static final String TYPE_CIRCLE = "CIRCLE";//类型：圆
    public static final String TYPE_POLY = "POLY";

    public List<Point> getPointsList() {
        // Stays null when points is empty or parsing fails, so callers must null-check the
        // returned list.
        List<Point> pointsList = null;
        if (!ValidateUtil.isEmpty(points)) {
            try {
                // The anonymous TypeToken subclass keeps the generic ArrayList<Point> type at
                // runtime, which Gson needs to build Point elements rather than maps.
                Type type = new TypeToken<ArrayList<Point>>() {
                }.getType();
                // A string is parsed as it is. Anything else is serialized to JSON first, so a
                // list of maps from an earlier parse also becomes Points.
                if (points instanceof String) {
                    pointsList = GsonUtil.fromJson(points.toString(), type);
                } else {
                    String pointsStr = GsonUtil.toJson(points);
                    pointsList = GsonUtil.fromJson(pointsStr, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("围栏列表", "解析出错");
            }
        }
        return pointsList;
    }

    private String type = "";//类型：圆（CIRCLE）
    private Object points;//坐标  圆中：points[0] --原点，points[1]---半径()
    private String extra = "";//半径  GMS坐标系单位：度 ；高德坐标系单位：米
    private String start_time = "";//开始时间
    private String end_time = "";//结束时间
    private String week = "";//重复日期 周n
    private String description = "";//描述（备注)
    private Integer id;//数据库id
    private String name = "";//围栏名称
    private String fence_switch = "";//是否开启  0---关闭   1---开启


    /**
     * Static nested class, so no outer fence instance is needed to create one; lat and lng stay
     * strings.
     */
    public static class Point {
        public String lat = "";
        public String lng = "";

        public Point(String lat, String lng) {
            this.lat = lat;
            this.lng = lng;
        }

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns 0 when extra is not an integer: "500" gives 500, while "" or "1.5" gives 0.
     */
    public int getExtraNum() {
        int num = 0;
        try {
            num = Integer.parseInt(extra);
        } catch (Exception e) {

        }
        return num;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Returns an empty string when no id has been set, otherwise the decimal form, so 12 becomes
     * "12".
     */
    public String getId() {
        return id != null ? String.valueOf(id) : "";
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFence_switch() {
        return fence_switch;
    }

    public void setFence_switch(String fence_switch) {
        this.fence_switch = fence_switch;
    }

    public Object getPoints() {
        return points;
    }

    public void setPoints(Object points) {
        this.points = points;
    }


}
