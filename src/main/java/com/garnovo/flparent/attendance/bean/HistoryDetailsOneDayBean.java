package com.garnovo.flparent.attendance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a student's attendance history: the student's name, the day, the day's state
 * (0 normal, 1 late, 2 left early, 3 absent, -1 abnormal) and each entry or exit of that day.
 */
public class HistoryDetailsOneDayBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String NAME;
    private String TIME;
    /**
     * One of 0, 1, 2, 3 or -1; an unset int reads 0, which is the same as normal.
     */
    private int STATE;
    /**
     * Null unless set, so a day may carry no list of scans at all.
     */
    private List<OneDayAttendance> DETAILS;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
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

    public List<OneDayAttendance> getDETAILS() {
        return DETAILS;
    }

    public void setDETAILS(List<OneDayAttendance> DETAILS) {
        this.DETAILS = DETAILS;
    }

    /**
     * One entry or exit scan: type 1 is an entry and 0 an exit; state 0 is normal, any other
     * value is shown in red.
     */
    public static class OneDayAttendance implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 1 is an entry and 0 an exit, so an unset TYPE reads as an exit.
         */
        private int TYPE;
        private String TIME;
        /**
         * 0 is normal; any other value, -1 included, is shown in red.
         */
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
