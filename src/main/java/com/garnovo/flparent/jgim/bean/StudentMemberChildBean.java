/*
 * Child row of a class group: one parent entry with a name, a review count and a user id behind
 * accessors, plus a public parent id and the list of that parent's students.
 */
package com.garnovo.flparent.jgim.bean;

import java.util.List;

public class StudentMemberChildBean {

    private static final long serialVersionUID = 1L;

    private String NAME;

    private int REVIEWCOUNT;
    private String FK_USERID;

    /**
     * Starts false, so a newly built entry reads as switched off until setOff_on(true) is called.
     */
    private boolean off_on =false;

    public String PARENT_USERID;
    public List<MyStudent> STUDENT;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public int getREVIEWCOUNT() {
        return REVIEWCOUNT;
    }

    public void setREVIEWCOUNT(int REVIEWCOUNT) {
        this.REVIEWCOUNT = REVIEWCOUNT;
    }

    public String getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(String FK_USERID) {
        this.FK_USERID = FK_USERID;
    }

    public boolean isOff_on() {
        return off_on;
    }

    public void setOff_on(boolean off_on) {
        this.off_on = off_on;
    }
}
