/*
 * Serializable wrapper that holds one JobDetailsBean under detail, which stays null until
 * setDetail is called.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

public class JobDetailsDataBean implements Serializable {
    private JobDetailsBean detail;

    public JobDetailsBean getDetail() {
        return detail;
    }

    public void setDetail(JobDetailsBean detail) {
        this.detail = detail;
    }
}
