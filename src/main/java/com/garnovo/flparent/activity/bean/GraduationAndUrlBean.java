/*
 * Holds one class's class, grade, organization and graduation ids together with the center domain,
 * the upload address, the default resource library and the permission fields, all through getters
 * and setters. It is Serializable, so instances can go through Java serialization.
 * GraduationAndUrlResponse wraps a list of these beans.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

public class GraduationAndUrlBean implements Serializable {
    /**
     * The int ids read 0 when never set, and nothing here tells an unset id apart from a real 0.
     */
    private int CLASSID;
    private int GRADEID;
    private int GRADUATION;
    private int ORGANIZATIONID;
    /**
     * The String fields stay null when unset, unlike AccountBean's empty-string defaults, so
     * callers need null checks.
     */
    private String WMURL ;//用户使用中心域名
    private  int DEFAULT_RESOURCES;//默认资源库
    private String FK_USERID;
    private String WMUPLOADURL;//文件接收地址
    /**
     * An unset value reads 0, which is the no-permission case.
     */
    private int WMOPENED;//是否有权限0，没有权限,1有权限
    /**
     * Kept as one raw string; this bean does not split it into separate items.
     */
    private String WMOPENITEMS;//权限状态


    public int getDEFAULT_RESOURCES() {
        return DEFAULT_RESOURCES;
    }

    public void setDEFAULT_RESOURCES(int DEFAULT_RESOURCES) {
        this.DEFAULT_RESOURCES = DEFAULT_RESOURCES;
    }

    public String getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(String FK_USERID) {
        this.FK_USERID = FK_USERID;
    }

    public int getCLASSID() {
        return CLASSID;
    }

    public void setCLASSID(int CLASSID) {
        this.CLASSID = CLASSID;
    }

    public int getGRADEID() {
        return GRADEID;
    }

    public void setGRADEID(int GRADEID) {
        this.GRADEID = GRADEID;
    }

    public int getGRADUATION() {
        return GRADUATION;
    }

    public void setGRADUATION(int GRADUATION) {
        this.GRADUATION = GRADUATION;
    }

    public int getORGANIZATIONID() {
        return ORGANIZATIONID;
    }

    public void setORGANIZATIONID(int ORGANIZATIONID) {
        this.ORGANIZATIONID = ORGANIZATIONID;
    }

    public String getWMURL() {
        return WMURL;
    }

    public void setWMURL(String WMURL) {
        this.WMURL = WMURL;
    }

    public int getWMOPENED() {
        return WMOPENED;
    }

    public void setWMOPENED(int WMOPENED) {
        this.WMOPENED = WMOPENED;
    }

    public String getWMOPENITEMS() {
        return WMOPENITEMS;
    }

    public void setWMOPENITEMS(String WMOPENITEMS) {
        this.WMOPENITEMS = WMOPENITEMS;
    }

    public String getWMUPLOADURL() {
        return WMUPLOADURL;
    }

    public void setWMUPLOADURL(String WMUPLOADURL) {
        this.WMUPLOADURL = WMUPLOADURL;
    }
}
