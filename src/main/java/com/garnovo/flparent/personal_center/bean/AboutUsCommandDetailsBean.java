/*
 * Holds one post with its author, text, publish time, attached media, likes and comments as a
 * Serializable value object, using three static nested types for the list elements. Every accessor
 * reads or writes its field directly with no checks, so int fields start at 0 and every String and
 * List field starts at null until set. Nothing is shared between instances, and calls can come in
 * any order.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field makes previously serialized instances fail to deserialize.
 */
public class AboutUsCommandDetailsBean implements Serializable
{
    /**
     * Java serialization records these upper-case field names, so renaming one changes the
     * serialized form even though the accessors still compile.
     */
    private int FK_CLASSDYNAMICID;
    private int FK_CLASSID;
    private String FK_USERID;
    private String USERNAME;
    private String PHOTOURL;
    private String CONTENT;
    private String PUBLISHTIME;
    /**
     * The three lists are stored by reference, and each element type must stay Serializable, or
     * serializing a bean with a non-empty list fails.
     */
    private List<Media> MEDIA;
    private List<Praise> PRAISE;
    private List<Comment> COMMENT;

    public int getFK_CLASSDYNAMICID()
    {
        return FK_CLASSDYNAMICID;
    }

    public void setFK_CLASSDYNAMICID(int FK_CLASSDYNAMICID)
    {
        this.FK_CLASSDYNAMICID = FK_CLASSDYNAMICID;
    }

    public int getFK_CLASSID()
    {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int FK_CLASSID)
    {
        this.FK_CLASSID = FK_CLASSID;
    }

    public String getFK_USERID()
    {
        return FK_USERID;
    }

    public void setFK_USERID(String FK_USERID)
    {
        this.FK_USERID = FK_USERID;
    }

    public String getUSERNAME()
    {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME)
    {
        this.USERNAME = USERNAME;
    }

    public String getPHOTOURL()
    {
        return PHOTOURL;
    }

    public void setPHOTOURL(String PHOTOURL)
    {
        this.PHOTOURL = PHOTOURL;
    }

    public String getCONTENT()
    {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT)
    {
        this.CONTENT = CONTENT;
    }

    public String getPUBLISHTIME()
    {
        return PUBLISHTIME;
    }

    public void setPUBLISHTIME(String PUBLISHTIME)
    {
        this.PUBLISHTIME = PUBLISHTIME;
    }

    /**
     * Returns the same list object that was set, or null if none was, so callers must null-check,
     * and any change they make to the list is seen by this bean.
     */
    public List<Media> getMEDIA()
    {
        return MEDIA;
    }

    public void setMEDIA(List<Media> MEDIA)
    {
        this.MEDIA = MEDIA;
    }

    public List<Praise> getPRAISE()
    {
        return PRAISE;
    }

    public void setPRAISE(List<Praise> PRAISE)
    {
        this.PRAISE = PRAISE;
    }

    public List<Comment> getCOMMENT()
    {
        return COMMENT;
    }

    public void setCOMMENT(List<Comment> COMMENT)
    {
        this.COMMENT = COMMENT;
    }

    /**
     * Declared static, so an instance holds no reference to an enclosing bean and can be created
     * and serialized on its own.
     */
    public static class Media implements Serializable
    {

        /**
         * Type code kept as a raw int with no mapping in this class; it reads 0 when never set.
         */
        private int MEDIATYPE;
        private String MEDIAURL;
        /**
         * Two more address variants next to MEDIAURL; all three are set and read independently,
         * and nothing here keeps them consistent.
         */
        private String BIGMEDIAURL;
        private String SMALLMEDIAURL;

        public int getMEDIATYPE()
        {
            return MEDIATYPE;
        }

        public void setMEDIATYPE(int MEDIATYPE)
        {
            this.MEDIATYPE = MEDIATYPE;
        }

        public String getMEDIAURL()
        {
            return MEDIAURL;
        }

        public void setMEDIAURL(String MEDIAURL)
        {
            this.MEDIAURL = MEDIAURL;
        }

        public String getBIGMEDIAURL()
        {
            return BIGMEDIAURL;
        }

        public void setBIGMEDIAURL(String BIGMEDIAURL)
        {
            this.BIGMEDIAURL = BIGMEDIAURL;
        }

        public String getSMALLMEDIAURL()
        {
            return SMALLMEDIAURL;
        }

        public void setSMALLMEDIAURL(String SMALLMEDIAURL)
        {
            this.SMALLMEDIAURL = SMALLMEDIAURL;
        }
    }

    /**
     * One like entry: the user's id, name and photo address, each null until set.
     */
    public static class Praise implements Serializable
    {
        private String FK_USERID;
        private String USERNAME;
        private String PHOTOURL;

        public String getFK_USERID()
        {
            return FK_USERID;
        }

        public void setFK_USERID(String FK_USERID)
        {
            this.FK_USERID = FK_USERID;
        }

        public String getUSERNAME()
        {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME)
        {
            this.USERNAME = USERNAME;
        }

        public String getPHOTOURL()
        {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL)
        {
            this.PHOTOURL = PHOTOURL;
        }
    }

    /**
     * One comment entry; unlike DynamicCommentBean it also carries a parent id, and its post id is
     * set on its own, with no check that it matches the enclosing bean's id.
     */
    public static class Comment implements Serializable
    {
        private int FK_DYNAMICCOMMENTID;
        private int FK_CLASSDYNAMICID;
        /**
         * Plain int with no sentinel, so a comment whose parent id was never set reads back as 0.
         */
        private int FK_PARENTCOMMENTID;
        private String FK_USERID;
        private String USERNAME;
        private String PHOTOURL;
        private String CONTENT;

        public int getFK_DYNAMICCOMMENTID()
        {
            return FK_DYNAMICCOMMENTID;
        }

        public void setFK_DYNAMICCOMMENTID(int FK_DYNAMICCOMMENTID)
        {
            this.FK_DYNAMICCOMMENTID = FK_DYNAMICCOMMENTID;
        }

        public int getFK_CLASSDYNAMICID()
        {
            return FK_CLASSDYNAMICID;
        }

        public void setFK_CLASSDYNAMICID(int FK_CLASSDYNAMICID)
        {
            this.FK_CLASSDYNAMICID = FK_CLASSDYNAMICID;
        }

        public String getFK_USERID()
        {
            return FK_USERID;
        }

        public void setFK_USERID(String FK_USERID)
        {
            this.FK_USERID = FK_USERID;
        }

        public String getUSERNAME()
        {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME)
        {
            this.USERNAME = USERNAME;
        }

        public String getPHOTOURL()
        {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL)
        {
            this.PHOTOURL = PHOTOURL;
        }

        public String getCONTENT()
        {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT)
        {
            this.CONTENT = CONTENT;
        }

        public int getFK_PARENTCOMMENTID()
        {
            return FK_PARENTCOMMENTID;
        }

        public void setFK_PARENTCOMMENTID(int FK_PARENTCOMMENTID)
        {
            this.FK_PARENTCOMMENTID = FK_PARENTCOMMENTID;
        }
    }
}
