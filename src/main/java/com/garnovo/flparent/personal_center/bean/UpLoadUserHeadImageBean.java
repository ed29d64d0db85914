/*
 * Reply holder whose url has only a getter and starts null.
 */
package com.garnovo.flparent.personal_center.bean;

/**
 * 上传头像返回：头像的地址
 */
public class UpLoadUserHeadImageBean {

	private String url;

	public String getUrl() {
		return url;
	}
}
