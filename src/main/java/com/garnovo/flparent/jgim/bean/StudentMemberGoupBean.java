/*
 * Group row for a class, holding class id, name, student count, an open flag and an off_on flag
 * behind accessors, plus a public class id string and the list of parent entries shown under it.
 */
package com.garnovo.flparent.jgim.bean;

import java.util.ArrayList;
import java.util.List;

public class StudentMemberGoupBean {

    private static final long serialVersionUID = 1L;
    private boolean isOpen;
    private int CLASSID;
    private String CLASSNAME;
    private   int STUDENTCOUNT;
   private boolean   off_on =false;
    public String FK_CLASSID;
    /**
     * Starts as an empty list, so code that builds a group by hand can add children without a null
     * check.
     */
    public List<StudentMemberChildBean> PARENT = new ArrayList<>();//GROUP子

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getCLASSID() {
        return CLASSID;
    }

    public void setCLASSID(int CLASSID) {
        this.CLASSID = CLASSID;
    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String CLASSNAME) {
        this.CLASSNAME = CLASSNAME;
    }

    public int getSTUDENTCOUNT() {
        return STUDENTCOUNT;
    }

    public void setSTUDENTCOUNT(int STUDENTCOUNT) {
        this.STUDENTCOUNT = STUDENTCOUNT;
    }

    public boolean isOff_on() {
        return off_on;
    }

    public void setOff_on(boolean off_on) {
        this.off_on = off_on;
    }

}
