/*
 * Describes one photo by a numeric id and three URL strings, all empty or 0 by default. PhotoBean
 * keeps a list of these.
 */
package com.garnovo.flparent.contacts.bean;

import java.io.Serializable;

public class PhotoAlbum implements Serializable{

	/**
	 * Defaults to 0 until setCLASSALBUMPHOTOID is called.
	 */
	private int CLASSALBUMPHOTOID = 0;
	/**
	 * The three URL fields sit side by side, and each getter returns only its own field, with no
	 * fallback to another when one is empty.
	 */
	private String BIGPHOTOURL = "";
	private String SMALLPHOTOURL = "";
	private String PHOTOURL = "";


	public int getCLASSALBUMPHOTOID() {
		return CLASSALBUMPHOTOID;
	}

	public void setCLASSALBUMPHOTOID(int CLASSALBUMPHOTOID) {
		this.CLASSALBUMPHOTOID = CLASSALBUMPHOTOID;
	}

	public String getBIGPHOTOURL() {
		return BIGPHOTOURL;
	}

	public void setBIGPHOTOURL(String BIGPHOTOURL) {
		this.BIGPHOTOURL = BIGPHOTOURL;
	}

	public String getSMALLPHOTOURL() {
		return SMALLPHOTOURL;
	}

	public void setSMALLPHOTOURL(String SMALLPHOTOURL) {
		this.SMALLPHOTOURL = SMALLPHOTOURL;
	}

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public void setPHOTOURL(String PHOTOURL) {
		this.PHOTOURL = PHOTOURL;
	}
}
