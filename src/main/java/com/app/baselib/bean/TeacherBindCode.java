/*
 * Pairs an invite code with the class name it binds to.
 */
package com.app.baselib.bean;

public class TeacherBindCode {
    //邀请码
    public String inviteCode;
    //教师绑定班级
    public String className;
}
