/*
 * Holds three status values as strings, with numeric accessors that parse them on demand and
 * return a default instead of throwing.
 */
package com.garnovo.flparent.students_watch.bean;

/**
 * 智能锁属性设备实体类
 */
public class GeneralDeviceAttrBean {
    /**
     * OBJECT_STEP : 3
     * onlineStatus :
     * OFFCLASS : 1234567
     */

    private String OBJECT_STEP = "0";//步数
    private String onlineStatus = "";//在线状态
    private String OFFCLASS = "";//低电状态

    public String getOBJECT_STEP() {
        return OBJECT_STEP;
    }

    /**
     * Returns 0 when OBJECT_STEP is not an integer: "3" gives 3, but "3.5" or "" gives 0.
     */
    public int getOBJECT_STEP_NUM() {
        int OBJECT_STEP_NUM = 0;
        try {
            OBJECT_STEP_NUM = Integer.parseInt(OBJECT_STEP);
        } catch (Exception e) {

        }
        return OBJECT_STEP_NUM;
    }

    public void setOBJECT_STEP(String OBJECT_STEP) {
        this.OBJECT_STEP = OBJECT_STEP;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * Returns -100 when onlineStatus cannot be parsed, including the default empty string, so -100
     * tells a missing value apart from a real 0.
     */
    public float getOnlineStatusNum() {
        float onlineStatus = -100;
        try {
            onlineStatus = Float.parseFloat(this.onlineStatus);
        } catch (Exception e) {

        }
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * Uses the same -100 fallback as getOnlineStatusNum; "15" gives 15.0.
     */
    public float getOFFCLASSNum() {
        float OFFCLASS = -100;
        try {
            OFFCLASS = Float.parseFloat(this.OFFCLASS);
        } catch (Exception e) {

        }
        return OFFCLASS;
    }

    public String getOFFCLASS() {
        return OFFCLASS;
    }

    public void setOFFCLASS(String OFFCLASS) {
        this.OFFCLASS = OFFCLASS;
    }

}
