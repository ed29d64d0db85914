/*
 * Subclass of MediaBean that adds no members; LeaveBean's MEDIA list holds it.
 */
package com.garnovo.flparent.study.bean;

public class LeaveMedia extends MediaBean {

}
