/*
 * Upload payload for a filled form: the form index id, the student user id and the answered field
 * values, all set through the constructor.
 */
package com.app.baselib.bean;

import java.util.List;

public class UpFillInBean {

    public String indexid;
    public String stdUserid;
    public List<UpFillInItemBean> userField;

    public UpFillInBean(String indexid, String stdUserid, List<UpFillInItemBean> userField) {
        this.indexid = indexid;
        this.stdUserid = stdUserid;
        this.userField = userField;
    }
}
