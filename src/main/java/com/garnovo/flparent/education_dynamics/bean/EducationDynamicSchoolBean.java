package com.garnovo.flparent.education_dynamics.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One area of the school list (GetSchoolList): the area's name and the schools in it. Fields
 * mirror the upper-case JSON keys.
 */
public class EducationDynamicSchoolBean implements Serializable {

    private String NAME;
    private List<School> SCHOOL;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public List<School> getSCHOOL() {
        return SCHOOL;
    }

    public void setSCHOOL(List<School> SCHOOL) {
        this.SCHOOL = SCHOOL;
    }

    /**
     * A school: its organization id, which the school's article list is asked with, and its name.
     * Passed to TotalDynamicsActivity as an intent extra, so it is Serializable.
     */
    public static class School implements Serializable {

        private int ORGANIZATIONID;
        private String ORGNAME;

        public int getORGANIZATIONID() {
            return ORGANIZATIONID;
        }

        public void setORGANIZATIONID(int ORGANIZATIONID) {
            this.ORGANIZATIONID = ORGANIZATIONID;
        }

        public String getORGNAME() {
            return ORGNAME;
        }

        public void setORGNAME(String ORGNAME) {
            this.ORGNAME = ORGNAME;
        }
    }
}
