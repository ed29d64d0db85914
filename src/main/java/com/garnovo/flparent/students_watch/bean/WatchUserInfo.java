/*
 * Holds a watch-server user as read from JSON, along with the shared static token. The property
 * field is kept as raw JSON text and decoded again on every getProperty call; the result is never
 * cached.
 */
package com.garnovo.flparent.students_watch.bean;

import com.garnovo.flparent.formework.utils.GsonUtil;

import java.io.Serializable;

/**
 * 手表服务器的用户信息（登录返回，设备成员列表的每一项）
 */
public class WatchUserInfo implements Serializable {

    /**
     * 登录手表服务器后得到的 token，所有手表请求共用；登录成功时写入，退出时清空。
     */
    public static String accessToken;

    private String id;
    private String phone;
    private String nickname;
    private String token;
    /** 用户属性的JSON文字，如 {"avatar":"..."}（与设备成员列表 GuardianInfo.property 相同） */
    private String property;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public UserProperty getProperty() {
        // When property is null or parsing returns null, a fresh UserProperty with a null avatar
        // is returned, so callers never receive null.
        UserProperty p = property == null ? null : GsonUtil.fromJson(property, UserProperty.class);
        return p != null ? p : new UserProperty();
    }

    /**
     * 用户属性：头像地址
     */
    public static class UserProperty implements Serializable {
        public String avatar;
    }
}
