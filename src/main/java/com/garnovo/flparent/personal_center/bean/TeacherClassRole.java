/*
 * Public-field holder of an int code and a list of TeacherClassRoleInfo items.
 */
package com.garnovo.flparent.personal_center.bean;

import com.garnovo.flparent.activity.bean.TeacherClassRoleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 教师角色班级列表实体类
 */
public class TeacherClassRole implements Serializable
{
    public int code;

    /**
     * The list has no initializer and reads null until assigned.
     */
    public List<TeacherClassRoleInfo> response;
}
