package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * Common fields of a reply from the school server: code (200 is success), msg, and for paged
 * lists the page count.
 */
public class Bean implements Serializable {

    /**
     * code is an int here, and only 200 means success.
     */
    private int code;
    private String msg;
    /**
     * Stays 0 when the reply carries no page count.
     */
    private int pageCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
