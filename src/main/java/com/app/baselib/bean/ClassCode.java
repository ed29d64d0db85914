package com.app.baselib.bean;

/**
 * Class identity returned for a class code lookup.
 */
public class ClassCode {

    /**
     classid: str                #班级id
     className：str              #班级名称
     orgName：str                #机构名称
     */


    public String classid;
    public String className;
    public String orgName;
}
