/*
 * Holds a single invite code string and nothing else.
 */
package com.app.baselib.bean;

public class StudentBindCode {
    //邀请码
    public String inviteCode;
}
