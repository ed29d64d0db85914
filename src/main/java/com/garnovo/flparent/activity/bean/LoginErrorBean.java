/*
 * Holds the policy data returned for a login error: an ISMESSAGE flag, the content text, an
 * isJustShowMSg flag and the user account. LoginErrorResponse wraps one of these.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * 学生切泡的策略
 */
public class LoginErrorBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both booleans default to false and both Strings to null until set.
     */
    private boolean ISMESSAGE;
    private String content;
    /**
     * Stays false unless set, which per its comment is the normal popup case.
     */
    private boolean isJustShowMSg; //否则正常弹窗, 通知策略， 请到指定地点签到
    private String userAccount;

    public boolean isISMESSAGE() {
        return ISMESSAGE;
    }

    public void setISMESSAGE(boolean ISMESSAGE) {
        this.ISMESSAGE = ISMESSAGE;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isJustShowMSg() {
        return isJustShowMSg;
    }

    public void setJustShowMSg(boolean justShowMSg) {
        isJustShowMSg = justShowMSg;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
