/*
 * Pairs a choice title with a selection flag that starts as false.
 */
package com.app.baselib.bean;

public class ChoiceFillInBean {

    public String title;
    public boolean tag = false;

}
