/*
 * Pairs an int total with a list of PhotoBean albums that starts empty.
 */
package com.garnovo.flparent.contacts.bean;

import java.util.ArrayList;
import java.util.List;

public class PhotoResponse {

	private int TOMESUM;
	private List<PhotoBean> CLASSALBUM = new ArrayList<PhotoBean>();
	public int getTOMESUM() {
		return TOMESUM;
	}
	public void setTOMESUM(int tOMESUM) {
		TOMESUM = tOMESUM;
	}
	public List<PhotoBean> getCLASSALBUM() {
		return CLASSALBUM;
	}
	public void setCLASSALBUM(List<PhotoBean> CLASSALBUM) {
		this.CLASSALBUM = CLASSALBUM;
	}

	/**
	 * These two methods read and write the same CLASSALBUM field as getCLASSALBUM and
	 * setCLASSALBUM, so a change made through either name shows through the other.
	 */
	public List<PhotoBean> getCLASSALBU() {
		return CLASSALBUM;
	}

	public void setCLASSALBU(List<PhotoBean> CLASSALBU) {
		this.CLASSALBUM = CLASSALBU;
	}

}
