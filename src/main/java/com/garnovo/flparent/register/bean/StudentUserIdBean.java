/*
 * Serializable holder for one student id string, the payload type of StudentUserIdResponse; the id
 * stays null until set.
 */
package com.garnovo.flparent.register.bean;

import java.io.Serializable;

public class StudentUserIdBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String STUDENTID;

    public String getSTUDENTID() {
        return STUDENTID;
    }

    public void setSTUDENTID(String sTUDENTID) {
        STUDENTID = sTUDENTID;
    }

}
