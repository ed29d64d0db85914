/*
 * Adds an OtherBean to the HttpBean fields.
 */
package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.utils.http.HttpBean;

import java.io.Serializable;

public class OtherHttpBean extends HttpBean implements Serializable {
    /**
     * Starts non-null, so getOther() returns a usable object until setOther(null) is called.
     */
    private OtherBean other = new OtherBean();

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }
}
