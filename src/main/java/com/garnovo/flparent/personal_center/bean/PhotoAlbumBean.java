/*
 * Serializable description of one class album: name, creation time, a photo address, class id and
 * album id, all held as Strings that read null until set.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 班级相册
 */
public class PhotoAlbumBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 相册名字
     */
    private String ALBUMNAME;

    /**
     * 创建时间
     */
    private String CREATETIME;

    /**
     * 图片地址
     */
    private String PHOTOURL;

    /**
     * 班级ID
     */
    private String FK_CLASSID;

    /**
     * 相册ID
     */
    private String FK_CLASSALBUMID;

    public String getALBUMNAME()
    {
        return ALBUMNAME;
    }

    public void setALBUMNAME(String aLBUMNAME)
    {
        ALBUMNAME = aLBUMNAME;
    }

    public String getPHOTOURL()
    {
        return PHOTOURL;
    }

    public void setPHOTOURL(String pHOTOURL)
    {
        PHOTOURL = pHOTOURL;
    }

    public String getCREATETIME()
    {
        return CREATETIME;
    }

    public void setCREATETIME(String cREATETIME)
    {
        CREATETIME = cREATETIME;
    }

    /**
     * The class id is a String here but an int in ClassDynamicBean, so values passed between the
     * two need converting.
     */
    public String getFK_CLASSID()
    {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(String fK_CLASSID)
    {
        FK_CLASSID = fK_CLASSID;
    }

    public String getFK_CLASSALBUMID()
    {
        return FK_CLASSALBUMID;
    }

    public void setFK_CLASSALBUMID(String fK_CLASSALBUMID)
    {
        FK_CLASSALBUMID = fK_CLASSALBUMID;
    }

    /**
     * Static accessor returning the serialVersionUID constant, 1L; it touches no instance fields.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }
}
