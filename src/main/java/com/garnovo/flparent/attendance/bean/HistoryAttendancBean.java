/*
 * Holds attendance history split into five groups: all, late, early, absence and other. Each group
 * is a History with a COUNT and a list of HistoryDetails. Each detail pairs a TIME string with a
 * STATE code. HistoryAttendanceAdapter displays those details and maps the codes to labels and
 * colors. Every class here is Serializable, so instances can be passed as serialized objects.
 */
package com.garnovo.flparent.attendance.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryAttendancBean implements  Serializable{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private History ALL;
    private History LATE;
    private History EARLY;
    private History ABSENCE;
    private History OTHER;
    public History getALL() {
        return ALL;
    }
    public void setALL(History ALL) {
        this.ALL = ALL;
    }
    public History getLATE() {
        return LATE;
    }
    public void setLATE(History LATE) {
        this.LATE = LATE;
    }
    public History getEARLY() {
        return EARLY;
    }
    public void setEARLY(History EARLY) {
        this.EARLY = EARLY;
    }
    public History getABSENCE() {
        return ABSENCE;
    }
    public void setABSENCE(History ABSENCE) {
        this.ABSENCE = ABSENCE;
    }
    public History getOTHER() {
        return OTHER;
    }

    public void setOTHER(History OTHER) {
        this.OTHER = OTHER;
    }

    /**
     * COUNT is stored on its own and is not computed from DETAILS; nothing here keeps the two in
     * step, and DETAILS may be null.
     */
    public static class History implements  Serializable{
        private static final long serialVersionUID = 1L;
        private int COUNT;
        private List<HistoryDetails> DETAILS;


        public int getCOUNT() {
            return COUNT;
        }

        public void setCOUNT(int COUNT) {
            this.COUNT = COUNT;
        }

        public List<HistoryDetails> getDETAILS() {
            return DETAILS;
        }

        public void setDETAILS(List<HistoryDetails> DETAILS) {
            this.DETAILS = DETAILS;
        }
    }



    public static class HistoryDetails implements  Serializable{
        private static final long serialVersionUID = 1L;

        /**
         * A plain string that the history list shows unchanged.
         */
        private String TIME;
        private int STATE;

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
