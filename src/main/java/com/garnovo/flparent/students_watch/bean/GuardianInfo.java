/*
 * Holds one guardian record whose property field is a JSON string. jsonData parses such a string
 * into the inner GuardianProperty type, and propertyObj is a separate field that this class does
 * not fill itself.
 */
package com.garnovo.flparent.students_watch.bean;

import com.garnovo.flparent.formework.utils.GsonUtil;

import java.io.Serializable;

/**
 * 监护人信息
 */

public class GuardianInfo implements Serializable {
    /**
     * id : 3
     * nickname : test
     * property : {"avatar":"","phone":""}
     * type : admin
     */

    public String email;
    public String id;
    public String nickname;
    public String phone;
    public String property;
    public String type;
    public GuardianProperty propertyObj;

    /**
     * Null and strings of length 2 or less, such as "{}", skip parsing and yield an empty
     * GuardianProperty. Longer strings go through GsonUtil, and malformed JSON is not caught here.
     */
    public GuardianProperty jsonData(String s) {
        GuardianProperty info;
        if (s != null && s.length() > 2) {
            String json = s.substring(0, s.length());
            info = GsonUtil.fromJson(json, GuardianProperty.class);
        } else {
            info = new GuardianProperty();
        }
        return info;
    }

    @Override
    public String toString() {
        return "GuardianInfo{" +
                "email='" + email + '\'' +
                ", id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", property='" + property + '\'' +
                ", type='" + type + '\'' +
                ", propertyObj=" + propertyObj +
                '}';
    }

    /**
     * Inner class, not static, so each instance holds a reference to an outer GuardianInfo;
     * jsonData creates one from the current instance.
     */
    public class GuardianProperty implements Serializable {
        public String avatar;

        public String phone;

        @Override
        public String toString() {
            return "GuardianProperty{" +
                    "phone='" + phone + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
