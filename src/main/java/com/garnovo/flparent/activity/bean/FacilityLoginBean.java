/*
 * Adds an isRegisted int to WMbean; it stays 0 until set.
 */
package com.garnovo.flparent.activity.bean;

public class FacilityLoginBean extends WMbean {
	/**
	 * 1表示用户是登录进来的，不显示验证码和免密码选项，0是未登录进来的，显示验证码登录和免密码登录
	 */
	private int isRegisted;

	public int getIsRegisted() {
		return isRegisted;
	}

	public void setIsRegisted(int isRegisted) {
		this.isRegisted = isRegisted;
	}

}
