/*
 * Public-field holder for a code, message, page count and a ClassCircleResponse payload.
 */
package com.garnovo.flparent.personal_center.bean;

/**
 * 班级圈实体类
 */
public class ClassCircle
{
    public int code;

    public String msg;

    public int pageCount;

    public ClassCircleResponse response;
}
