/*
 * Bare holder of a list of contact groups; the list is null until assigned.
 */
package com.garnovo.flparent.contacts.bean;

import java.util.List;

public class ContactGroupLocalData {
	
	public List<ContactGroupDataBean> response;
}
