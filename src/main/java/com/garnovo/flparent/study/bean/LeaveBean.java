/*
 * Serializable holder for one leave record: leave, class, student and reply-user ids, names and
 * photo URLs, apply, start, end and reply time strings, reason and reply text, LEAVESTATUS, SREAD,
 * ROW_ID and TREAD ints, and a list of LeaveMedia attachments. Most fields carry explicit
 * defaults: the four private ints start at -1, most strings start empty, and MEDIA starts as an
 * empty LinkedList. The two user-id strings have no initializer and start as null. ROW_ID and
 * TREAD are public and have no accessors, while every private field has a getter and setter.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class LeaveBean implements Serializable {

    /**
     * Starts at -1 rather than Java's default 0, as do FK_CLASSID, LEAVESTATUS and SREAD, so a
     * value never set reads as -1.
     */
    private int FK_LEAVEID = -1;
    private int FK_CLASSID = -1;
    private String CLASSNAME = "";
    /**
     * Null until set, unlike the empty-string defaults around it; FK_REPLYUSERID behaves the same
     * way.
     */
    private String FK_STUDENTUSERID;
    private String STUDENTUSERNAME = "";
    private String STUDENTUSERPHOTOURL = "";
    private String LEAVEAPPLYTIME = "";
    private String STARTDATE = "";
    private String ENDDATE = "";
    private String REASON = "";
    private int LEAVESTATUS = -1;
    private String FK_REPLYUSERID;
    private String REPLYUSERNAME = "";
    private String REPLYUSERPHOTOURL = "";
    private String REPLYCONTENT = "";
    private String REPLYTIME = "";
    private int SREAD = -1;
    /**
     * Starts as an empty LinkedList, so getMEDIA returns null only after setMEDIA is given null.
     * setMEDIA replaces the list reference rather than copying into it.
     */
    private List<LeaveMedia> MEDIA = new LinkedList<>();
    /**
     * Public, with no accessors and no initializer, so ROW_ID and TREAD read 0 until assigned
     * directly.
     */
    public int ROW_ID;
    public int TREAD;

    public int getFK_LEAVEID() {
        return FK_LEAVEID;
    }

    public void setFK_LEAVEID(int FK_LEAVEID) {
        this.FK_LEAVEID = FK_LEAVEID;
    }

    public int getFK_CLASSID() {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int FK_CLASSID) {
        this.FK_CLASSID = FK_CLASSID;
    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String CLASSNAME) {
        this.CLASSNAME = CLASSNAME;
    }

    public String getFK_STUDENTUSERID() {
        return FK_STUDENTUSERID;
    }

    public void setFK_STUDENTUSERID(String FK_STUDENTUSERID) {
        this.FK_STUDENTUSERID = FK_STUDENTUSERID;
    }

    public String getSTUDENTUSERNAME() {
        return STUDENTUSERNAME;
    }

    public void setSTUDENTUSERNAME(String STUDENTUSERNAME) {
        this.STUDENTUSERNAME = STUDENTUSERNAME;
    }

    public String getSTUDENTUSERPHOTOURL() {
        return STUDENTUSERPHOTOURL;
    }

    public void setSTUDENTUSERPHOTOURL(String STUDENTUSERPHOTOURL) {
        this.STUDENTUSERPHOTOURL = STUDENTUSERPHOTOURL;
    }

    public String getSTARTDATE() {
        return STARTDATE;
    }

    public void setSTARTDATE(String STARTDATE) {
        this.STARTDATE = STARTDATE;
    }

    public String getENDDATE() {
        return ENDDATE;
    }

    public void setENDDATE(String ENDDATE) {
        this.ENDDATE = ENDDATE;
    }

    public String getREASON() {
        return REASON;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    public int getLEAVESTATUS() {
        return LEAVESTATUS;
    }

    public void setLEAVESTATUS(int LEAVESTATUS) {
        this.LEAVESTATUS = LEAVESTATUS;
    }

    public String getFK_REPLYUSERID() {
        return FK_REPLYUSERID;
    }

    public void setFK_REPLYUSERID(String FK_REPLYUSERID) {
        this.FK_REPLYUSERID = FK_REPLYUSERID;
    }

    public String getREPLYUSERNAME() {
        return REPLYUSERNAME;
    }

    public void setREPLYUSERNAME(String REPLYUSERNAME) {
        this.REPLYUSERNAME = REPLYUSERNAME;
    }

    public String getREPLYUSERPHOTOURL() {
        return REPLYUSERPHOTOURL;
    }

    public void setREPLYUSERPHOTOURL(String REPLYUSERPHOTOURL) {
        this.REPLYUSERPHOTOURL = REPLYUSERPHOTOURL;
    }

    public String getREPLYCONTENT() {
        return REPLYCONTENT;
    }

    public void setREPLYCONTENT(String REPLYCONTENT) {
        this.REPLYCONTENT = REPLYCONTENT;
    }

    public String getREPLYTIME() {
        return REPLYTIME;
    }

    public void setREPLYTIME(String REPLYTIME) {
        this.REPLYTIME = REPLYTIME;
    }

    public List<LeaveMedia> getMEDIA() {
        return MEDIA;
    }

    public void setMEDIA(List<LeaveMedia> MEDIA) {
        this.MEDIA = MEDIA;
    }

    public String getLEAVEAPPLYTIME() {
        return LEAVEAPPLYTIME;
    }

    public void setLEAVEAPPLYTIME(String LEAVEAPPLYTIME) {
        this.LEAVEAPPLYTIME = LEAVEAPPLYTIME;
    }

    public int getSREAD() {
        return SREAD;
    }

    public void setSREAD(int SREAD) {
        this.SREAD = SREAD;
    }
}
