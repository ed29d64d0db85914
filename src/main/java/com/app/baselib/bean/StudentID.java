/*
 * Carries one student user id string and nothing else.
 */
package com.app.baselib.bean;

public class StudentID {
    //用户学生id
    public String stdUserid;
}
