/*
 * Response body extending Bean whose one field carries the PhotoResponse payload; it has a getter
 * and a setter only.
 */
package com.garnovo.flparent.contacts.bean;

import com.garnovo.flparent.activity.bean.Bean;

/**
 * 班级相册首页返回：未读的相关条数与相册列表
 */
public class PhotoBeanResponse extends Bean {

	private PhotoResponse response;

	public PhotoResponse getResponse() {
		return response;
	}

	public void setResponse(PhotoResponse response) {
		this.response = response;
	}
}
