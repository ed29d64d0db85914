/*
 * WMbean subclass whose data field holds a JobDetailsDataBean, so job details sit two levels down:
 * data, then detail.
 */
package com.garnovo.flparent.operation_module.bean;

import com.garnovo.flparent.activity.bean.WMbean;

public class JobDetailsResource extends WMbean {
    private JobDetailsDataBean data;

    public JobDetailsDataBean getData() {
        return data;
    }

    public void setData(JobDetailsDataBean data) {
        this.data = data;
    }
}
