/*
 * Serializable, read-only holder for one collection item; each field starts as an empty string, so
 * an unset field reads as empty rather than null.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 一条收藏：标题、图片地址（相册收藏时）、收藏时间
 */
public class CollecedtBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String TITLE = "";
	private String URL = "";
	private String CREATETIME = "";

	public String getTITLE() {
		return TITLE;
	}

	public String getURL() {
		return URL;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}
}
