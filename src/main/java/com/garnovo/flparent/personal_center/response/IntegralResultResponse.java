/*
 * Read-only reply wrapper: code, msg and the IntegralResultBean payload are exposed only through
 * getters, and other is null until filled.
 */
package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.IntegralResultBean;

/**
 * 修改信息后返回：code为200时成功，other里带获得的积分
 */
public class IntegralResultResponse {

	private int code;
	private String msg;
	private IntegralResultBean other;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public IntegralResultBean getOther() {
		return other;
	}
}
