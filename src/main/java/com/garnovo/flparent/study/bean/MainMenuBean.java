/*
 * Serializable holder for one menu entry: an app code, name, URL, icon string, ISTATIC int, a
 * show-more flag and an unread count. APPCODE starts at -1, the four strings at null, isShowMore
 * at false and NOTREADCOUNT at 0.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class MainMenuBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int APPCODE = -1;
    private String APPNAME;
    private String APP_URL;
    private String ICON;
    private int ISTATIC;
    /**
     * Its accessors follow the boolean isX/setX pattern, so they are named isShowMore and
     * setShowMore rather than matching the field name.
     */
    private boolean isShowMore = false;
    private int NOTREADCOUNT = 0;

    public int getAPPCODE() {
        return APPCODE;
    }

    public void setAPPCODE(int aPPCODE) {
        APPCODE = aPPCODE;
    }

    public String getICON() {
        return ICON;
    }

    public void setICON(String iCON) {
        ICON = iCON;
    }

    public String getAPPNAME() {
        return APPNAME;
    }

    public void setAPPNAME(String aPPNAME) {
        APPNAME = aPPNAME;
    }

    public int getISTATIC() {
        return ISTATIC;
    }

    public void setISTATIC(int iSTATIC) {
        ISTATIC = iSTATIC;
    }

    public String getAPP_URL() {
        return APP_URL;
    }

    public void setAPP_URL(String aPP_URL) {
        APP_URL = aPP_URL;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public int getNOTREADCOUNT() {
        return NOTREADCOUNT;
    }

    public void setNOTREADCOUNT(int NOTREADCOUNT) {
        this.NOTREADCOUNT = NOTREADCOUNT;
    }

    /**
     * Static accessor returning the fixed serialization version 1L; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
