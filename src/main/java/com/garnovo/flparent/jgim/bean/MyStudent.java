/*
 * Plain data holder for one student's user id, gender, name and photo.
 */
package com.garnovo.flparent.jgim.bean;

public class MyStudent {

    public String FK_USERID;
    public String GENDER;
    public String NAME;
    public String PHOTOURL;

}
