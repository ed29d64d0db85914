/*
 * One answered field; the constructor takes fieldid first and then fieldVal.
 */
package com.app.baselib.bean;

public class UpFillInItemBean {

    public String fieldVal;
    public String fieldid;

    public UpFillInItemBean(String fieldid, String fieldVal) {
        this.fieldVal = fieldVal;
        this.fieldid = fieldid;
    }
}
