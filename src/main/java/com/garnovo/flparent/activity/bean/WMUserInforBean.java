/*
 * Extends WMbean with one private data field of type WMUserInforData, exposed through getData and
 * setData.
 */
package com.garnovo.flparent.activity.bean;

public class WMUserInforBean extends WMbean {
    private  WMUserInforData data;

    public WMUserInforData getData() {
        return data;
    }

    public void setData(WMUserInforData data) {
        this.data = data;
    }
}
