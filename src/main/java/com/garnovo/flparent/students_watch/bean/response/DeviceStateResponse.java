/*
 * Holds a device-state reply: bind, device id, firmware and admin as strings, plus a
 * WatchAdminUserBean for the admin. It is Serializable, and only bind is converted when read.
 */
package com.garnovo.flparent.students_watch.bean.response;

import com.garnovo.flparent.students_watch.bean.WatchAdminUserBean;

import java.io.Serializable;

public class DeviceStateResponse implements Serializable {
    /**
     * Fields start as empty strings, so the getters return non-null until a setter is passed null.
     */
    private String bind = "";
    private String device_id = "";
    private String firmware = "";
    private String admin = "";
    private WatchAdminUserBean admininfo;

    /**
     * 返回 bind 的数值，无法解析时返回 -1
     */
    public double getBind() {
        // The -1 fallback covers any text Double.parseDouble rejects. The default empty bind and
        // null both throw and give -1, while "1" gives 1.0.
        double s = -1;
        try {
            s = Double.parseDouble(bind);
        } catch (Exception e) {
        }
        return s;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public WatchAdminUserBean getAdmininfo() {
        return admininfo;
    }

    public void setAdmininfo(WatchAdminUserBean admininfo) {
        this.admininfo = admininfo;
    }
}
