/*
 * One row of the message list. It holds server strings such as msgType, isread and sendTime, which
 * the adapter turns into the avatar label, the unread dot and the time text, plus notice fields.
 */
package com.garnovo.flparent.study.bean;

public class MessageOABean {
    public String id;
    public String msgType;
    public String msgTitle;
    public String msgContent;
    public String sendTime;
    public String msgFromName;
    public String publisher;
    public String isread;
    public String relid;
    public String linkUrl;

    public String noticetitle;
    public String publishtime;
    public String noticeid;

    /**
     * Selection state owned by the adapter: showCheckBox clears it, row taps flip it, and
     * getCheckMessage reads it.
     */
    public boolean isCheck = false;

    @Override
    public String toString() {
        // Lists most fields; publisher and the three notice fields are left out.
        return "MessageOABean{" +
                "id='" + id + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", msgFromName='" + msgFromName + '\'' +
                ", isread='" + isread + '\'' +
                ", relid='" + relid + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", isCheck='" + isCheck + '\'' +
                '}';
    }
}
