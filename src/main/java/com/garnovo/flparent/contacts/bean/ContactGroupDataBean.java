/*
 * Groups contact entries under a group id, an owner id and a name, and adds a flag that tells
 * teacher groups from student groups plus a selection mark. The two static ids give the values the
 * flag is meant to hold. ContactGroupLocalData keeps a list of these groups.
 */
package com.garnovo.flparent.contacts.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ContactGroupDataBean implements Serializable {
	/**
	 * These are static and not final, so every instance sees the same two values, and an
	 * assignment anywhere changes them for all instances.
	 */
	public static int tea_group_id = 1;
	public static int stu_group_id = 2;



	
	private int 							FK_GROUPID					= -1;
	private int 							FK_USERID 					= -1;
    private String 							GROUPNAME  					= "";
    /**
     * Starts as an empty LinkedList, and the getter returns this same list, so members added
     * through it belong to the group directly.
     */
    private List<ContactGroupChildDataBean> GROUPMEMEBERS               = new LinkedList<ContactGroupChildDataBean>();
    /**
     * Starts at -1, which matches neither tea_group_id nor stu_group_id until the flag is
     * assigned.
     */
    public int flag = -1;//tea_group_id:老师分组；stu_group_id:学生分组
    
    //选择标记
    private boolean isSelected = false;//（老师和学生共用）
    
    
	public int getFK_GROUPID() {
		return FK_GROUPID;
	}
	public void setFK_GROUPID(int fK_GROUPID) {
		FK_GROUPID = fK_GROUPID;
	}
	public int getFK_USERID() {
		return FK_USERID;
	}
	public void setFK_USERID(int fK_USERID) {
		FK_USERID = fK_USERID;
	}
	public String getGROUPNAME() {
		return GROUPNAME;
	}
	public void setGROUPNAME(String gROUPNAME) {
		GROUPNAME = gROUPNAME;
	}
	
	public List<ContactGroupChildDataBean> getGROUPMEMEBERS() {
		return GROUPMEMEBERS;
	}
	public void setGROUPMEMEBERS(List<ContactGroupChildDataBean> gROUPMEMEBERS) {
		GROUPMEMEBERS = gROUPMEMEBERS;
	}
	/**
	 * Unlike the child entry's public flag, this one is private, so only this pair of methods
	 * reads or changes it.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
