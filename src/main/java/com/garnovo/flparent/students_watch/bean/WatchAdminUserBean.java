/*
 * Both the id and the phone start as "" rather than null, so a read before any value is set
 * returns an empty string.
 */
package com.garnovo.flparent.students_watch.bean;

import java.io.Serializable;

/**
 * 设备管理员（监护台）用户信息，设备绑定状态中返回；绑定申请的透传消息发给这个 id。
 */
public class WatchAdminUserBean implements Serializable {
    private String id = "";
    private String phone = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }
}
