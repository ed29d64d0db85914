/*
 * Describes one photo in a class album: its id, creation time, three address variants, and the
 * uploader's id, name and avatar, plus a selection flag. All String fields start at null. The
 * fixed serialVersionUID keeps serialized copies readable after compatible field changes.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 班级相册组图Bean
 */
public class ClassAlbumPhotoBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String FK_CLASSALBUMPHOTOID;

    private String CREATETIME;

    private String PHOTOURL;

    private String USERID;

    private String BIGPHOTOURL;

    private String SMALLPHOTOURL;

    private String USERNAME;

    private String USERPHOTOURL;

    /**
     * Selection flag kept next to the photo fields; it starts false and, being non-transient, is
     * also written when the bean is serialized.
     */
    private boolean isChecked;

    public String getFK_CLASSALBUMPHOTOID()
    {
        return FK_CLASSALBUMPHOTOID;
    }

    public void setFK_CLASSALBUMPHOTOID(String fK_CLASSALBUMPHOTOID)
    {
        FK_CLASSALBUMPHOTOID = fK_CLASSALBUMPHOTOID;
    }

    public String getCREATETIME()
    {
        return CREATETIME;
    }

    public void setCREATETIME(String cREATETIME)
    {
        CREATETIME = cREATETIME;
    }

    public String getPHOTOURL()
    {
        return PHOTOURL;
    }

    public void setPHOTOURL(String pHOTOURL)
    {
        PHOTOURL = pHOTOURL;
    }

    public String getUSERID()
    {
        return USERID;
    }

    public void setUSERID(String uSERID)
    {
        USERID = uSERID;
    }

    public String getBIGPHOTOURL()
    {
        return BIGPHOTOURL;
    }

    public void setBIGPHOTOURL(String bIGPHOTOURL)
    {
        BIGPHOTOURL = bIGPHOTOURL;
    }

    public String getSMALLPHOTOURL()
    {
        return SMALLPHOTOURL;
    }

    public void setSMALLPHOTOURL(String sMALLPHOTOURL)
    {
        SMALLPHOTOURL = sMALLPHOTOURL;
    }

    public String getUSERNAME()
    {
        return USERNAME;
    }

    public void setUSERNAME(String uSERNAME)
    {
        USERNAME = uSERNAME;
    }

    public String getUSERPHOTOURL()
    {
        return USERPHOTOURL;
    }

    public void setUSERPHOTOURL(String uSERPHOTOURL)
    {
        USERPHOTOURL = uSERPHOTOURL;
    }

    /**
     * Static accessor that only exposes the serialVersionUID constant, 1L; it reads no instance
     * state.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    /**
     * Boolean accessors follow the is/set pattern, so bean introspection names the property
     * checked rather than isChecked.
     */
    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }
}
