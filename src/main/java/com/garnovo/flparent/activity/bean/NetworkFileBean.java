/*
 * Describes one network resource file. It has common fields for every resource (id, favorite flag,
 * type name and type), audio and video fields, a photo url for albums and a file id for notice
 * attachments. Apart from fileId, a public field with no accessor, each field has a plain getter
 * and setter.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * Description:网络资源文件类
 */
public class NetworkFileBean implements Serializable {

    //所有资源
    private int resourceId;//媒体ID
    /**
     * An int flag rather than a boolean; it reads 0 until set.
     */
    private int isFavorite;//是否添加到收藏
    /**
     * resourceTypeName stays null when unset, unlike the media strings below that start as an
     * empty string.
     */
    private String resourceTypeName;	//	资源类型名称
    private  int resourceType;	//	媒体类型

    //音视频新增字段
    private int comeFrom = 0;
    /**
     * These strings start as "" so they can be shown or compared without a null check, unless a
     * setter later passes null.
     */
    private String MEDIANAME = "";
    private String MEDIASIZE = "";
    /**
     * Starts at -1 while resourceType starts at 0, so an unset media type reads -1.
     */
    private int MEDIATYPE = -1;
    private String MEDIAURL = "";
    private String BIGMEDIAURL = "";
    private String  SMALLMEDIAURL = "";
    /**
     * LOOKURL is separate from MEDIAURL, BIGMEDIAURL and SMALLMEDIAURL; each is set and read on
     * its own, and none is derived from another.
     */
    private String  LOOKURL = "";
    //相册新增字段
    private String PHOTOURL = "";
    //通知附件新增字段
    public String fileId;//附件ID

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getResourceTypeName() {
        return resourceTypeName;
    }

    public void setResourceTypeName(String resourceTypeName) {
        this.resourceTypeName = resourceTypeName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getMEDIANAME() {
        return MEDIANAME;
    }

    public void setMEDIANAME(String MEDIANAME) {
        this.MEDIANAME = MEDIANAME;
    }

    public String getMEDIASIZE() {
        return MEDIASIZE;
    }

    public void setMEDIASIZE(String MEDIASIZE) {
        this.MEDIASIZE = MEDIASIZE;
    }

    public int getMEDIATYPE() {
        return MEDIATYPE;
    }

    public void setMEDIATYPE(int MEDIATYPE) {
        this.MEDIATYPE = MEDIATYPE;
    }

    public String getMEDIAURL() {
        return MEDIAURL;
    }

    public void setMEDIAURL(String MEDIAURL) {
        this.MEDIAURL = MEDIAURL;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String PHOTOURL) {
        this.PHOTOURL = PHOTOURL;
    }

    public String getLOOKURL() {
        return LOOKURL;
    }

    public void setLOOKURL(String LOOKURL) {
        this.LOOKURL = LOOKURL;
    }

    public String getBIGMEDIAURL() {
        return BIGMEDIAURL;
    }

    public void setBIGMEDIAURL(String BIGMEDIAURL) {
        this.BIGMEDIAURL = BIGMEDIAURL;
    }

    public String getSMALLMEDIAURL() {
        return SMALLMEDIAURL;
    }

    public void setSMALLMEDIAURL(String SMALLMEDIAURL) {
        this.SMALLMEDIAURL = SMALLMEDIAURL;
    }
}
