/*
 * Serializable holder for one message entry: a current-time string, icon, id, ISREAD, title and
 * small title, an app code and an app URL. The four display strings start empty, APPURL starts as
 * null, and the ints default to 0.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class NewMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String CURRENTTIME = "";
    private String ICON = "";
    private int ID;
    private int ISREAD;
    private String SMALLTITLE = "";
    private String TITLE = "";
    /**
     * MainMenuBean's APPCODE starts at -1, but this one defaults to 0. The URL field here is
     * spelled APPURL rather than APP_URL.
     */
    private int APPCODE;
    private String APPURL;

    public String getCURRENTTIME() {
        return CURRENTTIME;
    }

    public void setCURRENTTIME(String cURRENTTIME) {
        CURRENTTIME = cURRENTTIME;
    }

    public String getICON() {
        return ICON;
    }

    public void setICON(String iCON) {
        ICON = iCON;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public int getISREAD() {
        return ISREAD;
    }

    public void setISREAD(int iSREAD) {
        ISREAD = iSREAD;
    }

    public String getSMALLTITLE() {
        return SMALLTITLE;
    }

    public void setSMALLTITLE(String sMALLTITLE) {
        SMALLTITLE = sMALLTITLE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public int getAPPCODE() {
        return APPCODE;
    }

    public void setAPPCODE(int aPPCODE) {
        APPCODE = aPPCODE;
    }

    public String getAPPURL() {
        return APPURL;
    }

    public void setAPPURL(String aPPURL) {
        APPURL = aPPURL;
    }

}
