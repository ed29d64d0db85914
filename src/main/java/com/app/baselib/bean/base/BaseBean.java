/*
 * Common reply envelope: code, message and other default to empty strings, and pageCount defaults
 * to 0.
 */
package com.app.baselib.bean.base;

public class BaseBean {

    public String code = "";
    public String message = "";
    public String other = "";
    public int pageCount;
}
