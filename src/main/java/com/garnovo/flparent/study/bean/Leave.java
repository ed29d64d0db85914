/*
 * Public-field wrapper: status code, message, page count and LeaveBean list.
 */
package com.garnovo.flparent.study.bean;

import java.util.List;

public class Leave {
    public int code;
    public String msg;
    public int pageCount;
    public List<LeaveBean> response;
}
