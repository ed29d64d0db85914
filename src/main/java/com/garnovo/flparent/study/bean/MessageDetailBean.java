/*
 * Holds one message's detail: the same id, title, content, time, sender, link and relid strings as
 * a list row, plus two nested parts. mailInfo holds subject and body fields, and msgData holds
 * publisher details and files. Each nested bean class implements Serializable too, and toString
 * prints both parts.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class MessageDetailBean implements Serializable {
    public String id;
    public String msgTitle;
    public String msgContent;
    public String sendTime;
    public String msgFromName;
    public String linkUrl;
    public String relid;

    public MessageDetailMailBean mailInfo;

    public MessageDetailDataBean msgData;

    @Override
    public String toString() {
        return "MessageDetailBean{" +
                "id='" + id + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", msgFromName='" + msgFromName + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", relid='" + relid + '\'' +
                ", mailInfo=" + mailInfo +
                ", msgData=" + msgData +
                '}';
    }
}
