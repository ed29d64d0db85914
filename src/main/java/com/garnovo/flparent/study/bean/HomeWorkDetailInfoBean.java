/*
 * Serializable holder for one homework item's details: content, id, publish and latest-finish time
 * strings, SHOWTIMEING and ISREAD ints, subject id and name, a user name and a list of nested
 * Media entries. String fields start empty, so they read non-null unless a setter stores null. The
 * int fields default to 0, and MEDIA starts as null. Getters return the stored references
 * directly, so a caller that modifies the MEDIA list changes the bean's contents.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkDetailInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String HOMEWORKCONTENT = "";
    private int HOMEWORKID;
    private String LATEFINISHTIME = "";
    private String PUBLISHTIME = "";
    private int SHOWTIMEING;
    private int SUBJECTID;
    private String SUBJECTNAME = "";
    private String USERNAME = "";
    private int ISREAD;
    /**
     * Unlike the string fields, this has no initializer and stays null until setMEDIA is called,
     * so loops over getMEDIA need a null check.
     */
    private List<Media> MEDIA;

    /**
     * 作业内容
     */
    public String getHOMEWORKCONTENT() {
        return HOMEWORKCONTENT;
    }

    public void setHOMEWORKCONTENT(String hOMEWORKCONTENT) {
        HOMEWORKCONTENT = hOMEWORKCONTENT;
    }

    /**
     * 作业ID
     */
    public int getHOMEWORKID() {
        return HOMEWORKID;
    }

    public void setHOMEWORKID(int hOMEWORKID) {
        HOMEWORKID = hOMEWORKID;
    }

    /**
     * 是否显示倒计时
     */
    public int getSHOWTIMEING() {
        return SHOWTIMEING;
    }

    public void setSHOWTIMEING(int sHOWTIMEING) {
        SHOWTIMEING = sHOWTIMEING;
    }

    /**
     * 最晚完成时间
     */
    public String getLATEFINISHTIME() {
        return LATEFINISHTIME;
    }

    public void setLATEFINISHTIME(String lATEFINISHTIME) {
        LATEFINISHTIME = lATEFINISHTIME;
    }

    /**
     * 发布时间
     */
    public String getPUBLISHTIME() {
        return PUBLISHTIME;
    }

    public void setPUBLISHTIME(String pUBLISHTIME) {
        PUBLISHTIME = pUBLISHTIME;
    }

    /**
     * 科目ID
     */
    public int getSUBJECTID() {
        return SUBJECTID;
    }

    public void setSUBJECTID(int sUBJECTID) {
        SUBJECTID = sUBJECTID;
    }

    /**
     * 科目名称
     */
    public String getSUBJECTNAME() {
        return SUBJECTNAME;
    }

    public void setSUBJECTNAME(String sUBJECTNAME) {
        SUBJECTNAME = sUBJECTNAME;
    }

    /**
     * Static nested type with the same four fields and accessors as MediaBean. Its strings have no
     * initializer, so they start as null, and MEDIATYPE starts at 0 rather than -1.
     */
    public static class Media implements Serializable {
        private static final long serialVersionUID = 1L;
        private int MEDIATYPE;
        private String MEDIAURL;
        private String BIGMEDIAURL;
        private String SMALLMEDIAURL;

        /**
         * Only calls Object's constructor, so it behaves like the implicit no-argument
         * constructor.
         */
        public Media() {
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

    /**
     * 作业媒体（图片，视频，音频）
     */
    public List<Media> getMEDIA() {
        return MEDIA;
    }

    public void setMEDIA(List<Media> mEDIA) {
        MEDIA = mEDIA;
    }

    /**
     * 老师姓名
     */
    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String uSERNAME) {
        USERNAME = uSERNAME;
    }

    public int getISREAD() {
        return ISREAD;
    }

    public void setISREAD(int iSREAD) {
        ISREAD = iSREAD;
    }
}
