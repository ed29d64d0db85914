/*
 * Holds one article's detail fields as plain strings with getters and setters. It is Serializable,
 * so instances can be written with Java serialization, and any field that is never set stays null.
 */
package com.garnovo.flparent.education_dynamics.bean;

import java.io.Serializable;

public class ArtcleDetailsBean implements Serializable{

    private String DETAILURL;
    private String RESUME;
    private String PHOTOURL;
    private String TITLE;

    public String getDETAILURL() {
        return DETAILURL;
    }

    public void setDETAILURL(String DETAILURL) {
        this.DETAILURL = DETAILURL;
    }

    public String getRESUME() {
        return RESUME;
    }

    public void setRESUME(String RESUME) {
        this.RESUME = RESUME;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String PHOTOURL) {
        this.PHOTOURL = PHOTOURL;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }
}
