/*
 * Serializable record of one class post with its author, text, time, and lists of media, comment
 * and like beans; accessors read and write fields directly, and no serialVersionUID is declared.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 班级圈ClassDynamic
 */
public class ClassDynamicBean implements Serializable
{
    /** 班级动态ID */
    private int FK_CLASSDYNAMICID = -1;
    /** 班级ID */
    private int FK_CLASSID = -1;
    /** 用户ID */
    private String FK_USERID;
    /** 用户名 */
    private String USERNAME = "";
    /** 用户图像地址 */
    private String PHOTOURL = "";
    /** 动态内容 */
    private String CONTENT = "";
    /** 动态发表时间 */
    private String PUBLISHTIME = "";
    /** 图片/视频集合 */
    private List<DynamicMediaBean> MEDIA;
    /** 评论集合 */
    private List<DynamicCommentBean> COMMENT;
    /** 点赞集合 */
    private List<DynamicPraiseBean> PRAISE;

    /**
     * Returns -1, the field's initial value, until set, so a fresh bean can be told apart from one
     * whose id was set to 0.
     */
    public int getFK_CLASSDYNAMICID()
    {
        return FK_CLASSDYNAMICID;
    }

    public void setFK_CLASSDYNAMICID(int fK_CLASSDYNAMICID)
    {
        FK_CLASSDYNAMICID = fK_CLASSDYNAMICID;
    }

    public int getFK_CLASSID()
    {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int fK_CLASSID)
    {
        FK_CLASSID = fK_CLASSID;
    }

    /**
     * Unlike the other String fields, this one has no initializer, so it returns null rather than
     * an empty string until set.
     */
    public String getFK_USERID()
    {
        return FK_USERID;
    }

    public void setFK_USERID(String fK_USERID)
    {
        FK_USERID = fK_USERID;
    }

    /**
     * Returns an empty string, not null, until set; calling the setter with null still stores
     * null.
     */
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

    public String getCONTENT()
    {
        return CONTENT;
    }

    public void setCONTENT(String cONTENT)
    {
        CONTENT = cONTENT;
    }

    public String getPUBLISHTIME()
    {
        return PUBLISHTIME;
    }

    public void setPUBLISHTIME(String pUBLISHTIME)
    {
        PUBLISHTIME = pUBLISHTIME;
    }

    /**
     * None of the three list fields has an initializer, so their getters return null until set;
     * the setters keep the caller's list object itself.
     */
    public List<DynamicMediaBean> getMEDIA()
    {
        return MEDIA;
    }

    public void setMEDIA(List<DynamicMediaBean> mEDIA)
    {
        MEDIA = mEDIA;
    }

    public List<DynamicCommentBean> getCOMMENT()
    {
        return COMMENT;
    }

    public void setCOMMENT(List<DynamicCommentBean> cOMMENT)
    {
        COMMENT = cOMMENT;
    }

    public List<DynamicPraiseBean> getPRAISE()
    {
        return PRAISE;
    }

    public void setPRAISE(List<DynamicPraiseBean> pRAISE)
    {
        PRAISE = pRAISE;
    }
}
