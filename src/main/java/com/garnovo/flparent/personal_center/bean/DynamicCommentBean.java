/*
 * Serializable record of one comment on a class post: comment id, post id, text, and the
 * commenter's id, name and photo address. No field has an initializer, so ints read 0 and Strings
 * read null until set.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 班级动态评论bean
 *
 */
public class DynamicCommentBean implements Serializable
{
    /** 评论表ID */
    private int FK_DYNAMICCOMMENTID;
    /** 班级动态ID */
    private int FK_CLASSDYNAMICID;
    /** 评论者内容 */
    private String CONTENT;
    /** 评论者ID */
    private String FK_USERID;
    /** 评论者名称 */
    private String USERNAME;
    /** 评论者图片地址 */
    private String PHOTOURL;

    /**
     * Two ints identify the comment and the post it belongs to; there is no parent-comment field,
     * unlike the nested Comment type in AboutUsCommandDetailsBean.
     */
    public int getFK_DYNAMICCOMMENTID()
    {
        return FK_DYNAMICCOMMENTID;
    }

    public void setFK_DYNAMICCOMMENTID(int fK_DYNAMICCOMMENTID)
    {
        FK_DYNAMICCOMMENTID = fK_DYNAMICCOMMENTID;
    }

    public int getFK_CLASSDYNAMICID()
    {
        return FK_CLASSDYNAMICID;
    }

    public void setFK_CLASSDYNAMICID(int fK_CLASSDYNAMICID)
    {
        FK_CLASSDYNAMICID = fK_CLASSDYNAMICID;
    }

    public String getCONTENT()
    {
        return CONTENT;
    }

    public void setCONTENT(String cONTENT)
    {
        CONTENT = cONTENT;
    }

    /**
     * The commenter id is a String, while both other ids are int.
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
