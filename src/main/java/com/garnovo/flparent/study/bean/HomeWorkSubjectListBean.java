/*
 * Serializable holder for one row in a homework list: id, publish time, subject id and name,
 * title, and the ISREAD and SHOWTIMEING ints. SUBJECTNAME and TITLE start as empty strings,
 * PUBLISHTIME starts as null, and the ints default to 0.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class HomeWorkSubjectListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int HOMEWORKID;
    /**
     * Has no initializer, unlike SUBJECTNAME and TITLE, so getPUBLISHTIME returns null until set.
     * Nothing here checks the date format given on the getter.
     */
    private String PUBLISHTIME;
    private int SUBJECTID;
    private String SUBJECTNAME = "";
    private String TITLE = "";
    private int ISREAD;
    private int SHOWTIMEING;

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
     * 发布时间:YYYY-mm-dd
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
     * 课程名
     */
    public String getSUBJECTNAME() {
        return SUBJECTNAME;
    }

    public void setSUBJECTNAME(String sUBJECTNAME) {
        SUBJECTNAME = sUBJECTNAME;
    }

    /**
     * 标题
     */
    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public int getISREAD() {
        return ISREAD;
    }

    public void setISREAD(int iSREAD) {
        ISREAD = iSREAD;
    }

    public int getSHOWTIMEING() {
        return SHOWTIMEING;
    }

    public void setSHOWTIMEING(int sHOWTIMEING) {
        SHOWTIMEING = sHOWTIMEING;
    }
}
