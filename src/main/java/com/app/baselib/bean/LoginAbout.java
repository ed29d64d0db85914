/*
 * Wraps a single code string, with no other state.
 */
package com.app.baselib.bean;

public class LoginAbout {
    public String code;
}
