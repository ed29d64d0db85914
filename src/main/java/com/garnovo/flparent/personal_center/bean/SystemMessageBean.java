/*
 * Serializable record of one system message: read flag, id, content and time.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 系统消息列表实体类
 */
public class SystemMessageBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Both ints are set to 0 explicitly, which is also the Java default, so a fresh bean reads
     * ISREAD 0 and MSGID 0.
     */
    private int ISREAD = 0;

    private int MSGID = 0;

    /**
     * Content and time start as empty strings, so their getters return "" rather than null until
     * set.
     */
    private String MSGCONTENT ="";

    private String MSGTIME="";

    public int getISREAD()
    {
        return ISREAD;
    }

    public void setISREAD(int iSREAD)
    {
        ISREAD = iSREAD;
    }

    public int getMSGID()
    {
        return MSGID;
    }

    public void setMSGID(int mSGID)
    {
        MSGID = mSGID;
    }

    public String getMSGCONTENT()
    {
        return MSGCONTENT;
    }

    public void setMSGCONTENT(String mSGCONTENT)
    {
        MSGCONTENT = mSGCONTENT;
    }

    public String getMSGTIME()
    {
        return MSGTIME;
    }

    public void setMSGTIME(String mSGTIME)
    {
        MSGTIME = mSGTIME;
    }
}
