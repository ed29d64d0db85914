/*
 * Describes one app version with private fields behind getters and setters. The String fields
 * start non-null.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
    /**
     * Kept as a String with default "0", so it is compared as text rather than read as a boolean.
     */
    private String forceupdate = "0";
    private String versionnote = "";    //版本注释
    private String url = "";
    private String versiondescription = "";

    /**
     * Has no initializer, so it reads 0 until set.
     */
    private int versionnumber;

    public String getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public String getVersionnote() {
        return versionnote;
    }

    public void setVersionnote(String versionnote) {
        this.versionnote = versionnote;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersiondescription() {
        return versiondescription;
    }

    public void setVersiondescription(String versiondescription) {
        this.versiondescription = versiondescription;
    }

    public int getVersionnumber() {
        return versionnumber;
    }

    public void setVersionnumber(int versionnumber) {
        this.versionnumber = versionnumber;
    }
}
