package com.app.baselib.bean;

/**
 * Teacher profile; isHeadMaster holds y or n.
 */
public class Teacher {
    //所在机构名称
    public String orgName;
    //是否班主任(y/n)
    public String isHeadMaster;
    //所在班名称
    public String clsName;
    //所在部门名称
    public String deptName;
    //职务
    public String duties;
}
