/*
 * WMbean subclass whose data field holds a StuhomeworkListBean; data stays null until setData is
 * called.
 */
package com.garnovo.flparent.operation_module.bean;

import com.garnovo.flparent.activity.bean.WMbean;

public class StuhomeworkDataBean extends WMbean {
    private StuhomeworkListBean data;

    public StuhomeworkListBean getData() {
        return data;
    }

    public void setData(StuhomeworkListBean data) {
        this.data = data;
    }
}
