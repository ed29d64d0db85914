/*
 * Generic response holder filled by whatever reads the platform's JSON. code and msg are plain
 * strings, and response carries the typed payload. pageCount and other have getters but no setters
 * in this class.
 */
package com.garnovo.flparent.utils;

import java.io.Serializable;

/**
 * 校园平台的返回：{"code":200,"msg":"...","response":...}（分页列表还有pageCount），
 * code为"200"/"201"时成功，response为数据。code按文字读（调用处与"200"、"402"等比较）
 *
 * @param <T> response的类型
 */
public class BaseResponse<T> implements Serializable {

	/**
	 * Kept as String, so a numeric 200 in the JSON is compared by callers as "200".
	 */
	private String code;
	private String msg;
	private T response;
	/**
	 * 分页列表的总页数
	 */
	private int pageCount;
	/**
	 * 附加信息（如积分规则的每日上限）
	 */
	private String other;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getResponse() {
		return response;
	}

	public void setResponse(T response) {
		this.response = response;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getOther() {
		return other;
	}
}
