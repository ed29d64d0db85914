/*
 * Holds today's attendance for one person. It carries card and watch identifiers, an overall STATE
 * and TIME, the NAME, a user id and a DETAILS list of AttendanceToday records.
 * AttendanceHomeAdapter displays those records. Each record's TYPE picks the entry or exit label,
 * its TIME is formatted to hours and minutes, and its STATE picks black or red. Both classes are
 * Serializable.
 */
package com.garnovo.flparent.attendance.bean;

import java.io.Serializable;
import java.util.List;

public class TodayAttendanceBean implements  Serializable{
    private static final long serialVersionUID = 1L;
    private String CARDNO;
    private String IWATCHNO;
    /**
     * Unlike the other fields, this one is public, so it can be changed directly without going
     * through setSTATE.
     */
    public int STATE;
    private String TIME;
    private String NAME;
    private List<AttendanceToday> DETAILS;
    private String FK_USERID;

    /**
     * A static accessor that returns the class constant, not a per-instance value.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCARDNO() {
        return CARDNO;
    }
    public void setCARDNO(String CARDNO) {
        this.CARDNO = CARDNO;
    }
    public String getIWATCHNO() {
        return IWATCHNO;
    }
    public void setIWATCHNO(String IWATCHNO) {
        this.IWATCHNO = IWATCHNO;
    }
    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public String getTIME() {
        return TIME;
    }
    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public List<AttendanceToday> getDETAILS() {
        return DETAILS;
    }

    public void setDETAILS(List<AttendanceToday> DETAILS) {
        this.DETAILS = DETAILS;
    }

    public String getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(String FK_USERID) {
        this.FK_USERID = FK_USERID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    /**
     * One entry or exit event: TYPE 1 is entry, 0 is exit, and STATE 0 is normal.
     */
    public static class AttendanceToday implements  Serializable{
        private static final long serialVersionUID = 1L;
        private int TYPE;
        private String TIME;
        private int STATE;

        public int getTYPE() {
            return TYPE;
        }

        public void setTYPE(int TYPE) {
            this.TYPE = TYPE;
        }

        public String getTIME() {
            return TIME;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }

        public int getSTATE() {
            return STATE;
        }

        public void setSTATE(int STATE) {
            this.STATE = STATE;
        }


    }

}
