/*
 * Public String fields for one parent entry, with GENDER held as text rather than as StudentBean's
 * int code.
 */
package com.garnovo.flparent.activity.bean;

/**
 * 孩子所对应的父母信息
 */
public class StudentToParentBean {
    public String FK_USERID;
    public String GENDER;
    public String NAME;
    public String PHOTOURL;
}
