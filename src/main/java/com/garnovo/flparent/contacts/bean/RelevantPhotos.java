/*
 * Holds one photo's creation time, three URL variants, a review status and an album name, all as
 * strings that start empty.
 */
package com.garnovo.flparent.contacts.bean;

public class RelevantPhotos {

    /**
     * Stored exactly as given; nothing here parses or checks its format.
     */
    private String CREATETIME = "";
    /**
     * The three URL variants are independent fields, as in PhotoAlbum, and no getter falls back to
     * another when one is empty.
     */
    private String PHOTOURL = "";
    private String BIGPHOTOURL = "";
    private String SMALLPHOTOURL = "";
    /**
     * Held as text rather than a number, so any check against the review status compares strings.
     */
    private String REVIEWSTATUS = "";
    /**
     * Each photo carries its own album name, so photos from different albums can sit together in
     * one list.
     */
    private String ALBUMNAME = "";

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String PHOTOURL) {
        this.PHOTOURL = PHOTOURL;
    }

    public String getBIGPHOTOURL() {
        return BIGPHOTOURL;
    }

    public void setBIGPHOTOURL(String BIGPHOTOURL) {
        this.BIGPHOTOURL = BIGPHOTOURL;
    }

    public String getSMALLPHOTOURL() {
        return SMALLPHOTOURL;
    }

    public void setSMALLPHOTOURL(String SMALLPHOTOURL) {
        this.SMALLPHOTOURL = SMALLPHOTOURL;
    }

    public String getREVIEWSTATUS() {
        return REVIEWSTATUS;
    }

    public void setREVIEWSTATUS(String REVIEWSTATUS) {
        this.REVIEWSTATUS = REVIEWSTATUS;
    }

    public String getALBUMNAME() {
        return ALBUMNAME;
    }

    public void setALBUMNAME(String ALBUMNAME) {
        this.ALBUMNAME = ALBUMNAME;
    }

}
