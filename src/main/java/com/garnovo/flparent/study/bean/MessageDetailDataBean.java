/*
 * Describes a published item: title, publisher name, publish date, organisation name and content,
 * with the attachment flag and count kept as strings and the attachments themselves in files.
 * toString prints files through each entry's own toString.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.List;

public class MessageDetailDataBean implements Serializable {
    public String title;
    public String username;
    public String publishDate;
    public String orgname;
    public String content;
    public String haveAttache;
    public String attachCnt;

    public List<OAMessageDetailDataFile> files;
    @Override
    public String toString() {
        return "MessageDetailDataBean{" +
                "title='" + title + '\'' +
                ", username='" + username + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", orgname='" + orgname + '\'' +
                ", content='" + content + '\'' +
                ", haveAttache='" + haveAttache + '\'' +
                ", attachCnt='" + attachCnt + '\'' +
                ", files=" + files +
                '}';
    }
}
