/*
 * Holds one record as plain mutable state: two numeric ids, a type code, several text fields and a
 * list of MediaBean attachments, each reached through its own getter and setter.
 * CircleRegisterBanResponse keeps a list of these records.
 */
package com.garnovo.flparent.contacts.bean;

import com.garnovo.flparent.study.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class CircleRegisterBan {
	/**
	 * Numeric fields start at 0 and most strings start empty, so a record that was never filled
	 * still returns usable values.
	 */
	private int ID = 0;
	private int FK_CLASSDYNAMICID = 0;
	private int TYPE = 0;
	private String NAME = "";
	/**
	 * Unlike the other strings, this one has no initial value, so getFK_USERID returns null until
	 * setFK_USERID is called.
	 */
	private String FK_USERID;
	private String PHOTOURL = "";
	private String CONTENT = "";
	private String DYNAMICCONTENT = "";
	private String PUBLISHTIME = "";
	/**
	 * Starts as an empty list, and getMEDIA hands back this same list, so adding to the returned
	 * list changes the record itself.
	 */
	private List<MediaBean> MEDIA = new ArrayList<>();


	public int getFK_CLASSDYNAMICID() {
		return FK_CLASSDYNAMICID;
	}

	public void setFK_CLASSDYNAMICID(int FK_CLASSDYNAMICID) {
		this.FK_CLASSDYNAMICID = FK_CLASSDYNAMICID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getTYPE() {
		return TYPE;
	}

	public void setTYPE(int TYPE) {
		this.TYPE = TYPE;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getFK_USERID() {
		return FK_USERID;
	}

	public void setFK_USERID(String FK_USERID) {
		this.FK_USERID = FK_USERID;
	}

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public void setPHOTOURL(String PHOTOURL) {
		this.PHOTOURL = PHOTOURL;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	public String getDYNAMICCONTENT() {
		return DYNAMICCONTENT;
	}

	public void setDYNAMICCONTENT(String DYNAMICCONTENT) {
		this.DYNAMICCONTENT = DYNAMICCONTENT;
	}

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public void setPUBLISHTIME(String PUBLISHTIME) {
		this.PUBLISHTIME = PUBLISHTIME;
	}

	public List<MediaBean> getMEDIA() {
		return MEDIA;
	}

	/**
	 * Stores the given reference as is, so later changes to the caller's list show up here, and a
	 * null argument is kept as null.
	 */
	public void setMEDIA(List<MediaBean> MEDIA) {
		this.MEDIA = MEDIA;
	}
}
