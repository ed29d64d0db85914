/*
 * Serializable record of one like on a class post, holding the liker's id, name and photo address,
 * each null until set.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 班级圈点赞Bean
 *
 */
public class DynamicPraiseBean implements Serializable
{
    /** 点赞者ID */
    private String FK_USERID;
    /** 点赞者名称 */
    private String USERNAME;
    /** 点赞者图片地址 */
    private String PHOTOURL;

    /**
     * Has the same three fields as AboutUsCommandDetailsBean.Praise but is a separate type, so
     * instances are not interchangeable between the two.
     */
    public String getFK_USERID()
    {
        return FK_USERID;
    }

    public void setFK_USERID(String fK_USERID)
    {
        FK_USERID = fK_USERID;
    }

    public String getUSERNAME()
    {
        return USERNAME;
    }

    public void setUSERNAME(String uSERNAME)
    {
        USERNAME = uSERNAME;
    }

    public String getPHOTOURL()
    {
        return PHOTOURL;
    }

    public void setPHOTOURL(String pHOTOURL)
    {
        PHOTOURL = pHOTOURL;
    }
}
