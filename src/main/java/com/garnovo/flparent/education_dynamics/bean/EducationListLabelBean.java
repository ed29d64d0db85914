package com.garnovo.flparent.education_dynamics.bean;

import java.io.Serializable;

/**
 * One education topic (GetEdtTopice), shown as a label: its id, which the topic's articles are
 * asked with, and its name. checked is kept on the client only and marks the chosen label.
 */
public class EducationListLabelBean implements Serializable {

    private int EDUCATIONTOPICID;
    private String NAME;
    private boolean checked;

    public int getEDUCATIONTOPICID() {
        return EDUCATIONTOPICID;
    }

    public void setEDUCATIONTOPICID(int EDUCATIONTOPICID) {
        this.EDUCATIONTOPICID = EDUCATIONTOPICID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
