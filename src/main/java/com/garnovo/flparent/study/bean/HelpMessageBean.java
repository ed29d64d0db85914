/*
 * Serializable holder for one message with content text, a creation-date string and an int
 * FEEDTYPE. The two strings start as empty strings rather than null, and FEEDTYPE defaults to 0.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class HelpMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String CONTENT = "";
    private String CREATEDATE = "";
    private int FEEDTYPE;

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String cONTENT) {
        CONTENT = cONTENT;
    }

    public String getCREATEDATE() {
        return CREATEDATE;
    }

    public void setCREATEDATE(String cREATEDATE) {
        CREATEDATE = cREATEDATE;
    }

    public int getFEEDTYPE() {
        return FEEDTYPE;
    }

    public void setFEEDTYPE(int fEEDTYPE) {
        FEEDTYPE = fEEDTYPE;
    }


}
