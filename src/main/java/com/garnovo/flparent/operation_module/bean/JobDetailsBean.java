/*
 * Plain serializable holder with getters and setters, so it can be passed inside an intent or
 * bundle.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作业详情 (stuhomework/detail): subject, description, publish time (start) and required finish time (date), both
 * in epoch milliseconds, and the items to do.
 */
public class JobDetailsBean implements Serializable {

    private String subject;
    private String description;
    /**
     * A time missing from the reply stays 0, which reads as the epoch itself when formatted.
     */
    private long start;
    private long date;
    /**
     * Null when the reply has no items, so callers must check before iterating.
     */
    private List<JobDetailsListBean> items;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public List<JobDetailsListBean> getItems() {
        return items;
    }

    public void setItems(List<JobDetailsListBean> items) {
        this.items = items;
    }

}
