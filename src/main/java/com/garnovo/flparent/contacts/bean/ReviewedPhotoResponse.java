/*
 * Response body extending Bean whose one field carries an OtherBean; it has a getter and a setter
 * only.
 */
package com.garnovo.flparent.contacts.bean;

import com.garnovo.flparent.activity.bean.Bean;

/**
 * 发表动态/评论返回：other里带获得的积分，没有获得积分时为null
 */
public class ReviewedPhotoResponse extends Bean {

	private OtherBean other;

	public OtherBean getOther() {
		return other;
	}

	public void setOther(OtherBean other) {
		this.other = other;
	}
}
