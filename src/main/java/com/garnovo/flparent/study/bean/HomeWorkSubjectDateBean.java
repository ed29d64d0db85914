/*
 * Serializable holder grouping a year string with a list of nested Month entries. Each Month
 * carries a month string, a homework count, a classId and its own year string.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkSubjectDateBean implements Serializable {

    /**
     * Starts as an empty string rather than null, while MONTHLIST has no initializer and stays
     * null until set.
     */
    private String YEAR = "";
    private List<Month> MONTHLIST;

    public String getYEAR() {
        return YEAR;
    }

    public void setYEAR(String yEAR) {
        YEAR = yEAR;
    }

    public List<Month> getMONTHLIST() {
        return MONTHLIST;
    }

    public void setMONTHLIST(List<Month> mONTHLIST) {
        MONTHLIST = mONTHLIST;
    }

    public static class Month implements Serializable {
        private String MONTH = "";
        private int HOMEWORKCOUNT;
        /**
         * classId and year use camelCase names unlike the other fields, so Java serialization and
         * any tool that maps by field name see them under these exact names.
         */
        private int classId;
        private String year;


        public String getMONTH() {
            return MONTH;
        }

        public void setMONTH(String mONTH) {
            MONTH = mONTH;
        }

        public int getHOMEWORKCOUNT() {
            return HOMEWORKCOUNT;
        }

        public void setHOMEWORKCOUNT(int hOMEWORKCOUNT) {
            HOMEWORKCOUNT = hOMEWORKCOUNT;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
