/*
 * Serializable holder for one item with a current-time string, homework id, ISREAD, subject id and
 * name, and a title. Every field has an explicit initializer, so nothing reads null unless a
 * setter stores null.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class ManagementBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String CURRENTTIME = "";
    private int HOMEWORKID = 0;
    /**
     * Starts at -1, while the other ints start at 0, so a value never set by a caller can be told
     * apart from an explicit 0.
     */
    private int ISREAD = -1;
    private int SUBJECTID = 0;
    private String SUBJECTNAME = "";
    private String TITLE = "";

    public String getCURRENTTIME() {
        return CURRENTTIME;
    }

    public void setCURRENTTIME(String cURRENTTIME) {
        CURRENTTIME = cURRENTTIME;
    }

    public int getHOMEWORKID() {
        return HOMEWORKID;
    }

    public void setHOMEWORKID(int hOMEWORKID) {
        HOMEWORKID = hOMEWORKID;
    }

    public int getISREAD() {
        return ISREAD;
    }

    public void setISREAD(int iSREAD) {
        ISREAD = iSREAD;
    }

    public int getSUBJECTID() {
        return SUBJECTID;
    }

    public void setSUBJECTID(int sUBJECTID) {
        SUBJECTID = sUBJECTID;
    }

    public String getSUBJECTNAME() {
        return SUBJECTNAME;
    }

    public void setSUBJECTNAME(String sUBJECTNAME) {
        SUBJECTNAME = sUBJECTNAME;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

}
