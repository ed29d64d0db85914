/*
 * Serializable holder for an organization name plus a class id and class name; ClassInfoResponse
 * uses it as its payload type.
 */
package com.garnovo.flparent.register.bean;

import java.io.Serializable;

public class ClassInfoForCodeBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * All three fields start as empty strings, so getters return "" rather than null until a
     * setter is passed null.
     */
    private String ORGANIZATIONNAME = "";//学校名称
    private String FK_CLASSID = "";
    private String CLASSNAME = "";

    public String getORGANIZATIONNAME() {
        return ORGANIZATIONNAME;
    }

    public void setORGANIZATIONNAME(String oRGANIZATIONNAME) {
        ORGANIZATIONNAME = oRGANIZATIONNAME;
    }

    public String getFK_CLASSID() {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(String fK_CLASSID) {
        FK_CLASSID = fK_CLASSID;
    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String cLASSNAME) {
        CLASSNAME = cLASSNAME;
    }
}
