/*
 * A reply with an int code, a msg and a response map from string keys to lists of
 * StudentToParentBean.
 */
package com.garnovo.flparent.activity.bean;

import java.util.List;
import java.util.Map;

/**
 * 对应信息
 */
public class StudentToParentInfo {
    public int code;
    public String msg;
    public Map<String,List<StudentToParentBean>> response;

}
