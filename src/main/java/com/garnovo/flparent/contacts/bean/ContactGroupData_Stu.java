/*
 * Bare holder of a code, a message and a list of contact entries; the list is null until assigned.
 */
package com.garnovo.flparent.contacts.bean;

import java.util.List;

public class ContactGroupData_Stu {
	
	public int code;
	public String msg;
	public List<ContactGroupChildDataBean> response;
}
