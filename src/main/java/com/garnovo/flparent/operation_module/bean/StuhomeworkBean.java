/*
 * Holds one homework entry as plain fields with getters and setters and no logic; each setter
 * stores its argument unchanged, so null strings or zero numbers sent by the server are kept as
 * they are.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * 学生端作业列表中的一项 (stuhomework/list): one assignment; opened in the job detail screen under "DetailsBean".
 */
public class StuhomeworkBean implements Serializable {

    private int id;
    private String title;
    private String subject;
    /**
     * start and date are both long, wide enough for millisecond timestamps; this class does no
     * conversion on either.
     */
    private long start;
    private long date;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
