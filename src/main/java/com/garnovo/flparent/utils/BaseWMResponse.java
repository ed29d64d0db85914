/*
 * Read-only reply holder; status starts at -1, so an instance whose status is never set is not the
 * success value 0.
 */
package com.garnovo.flparent.utils;

import java.io.Serializable;

/**
 * 微米服务器的返回：{"status":0,"msg":"...","data":...}，status为0时成功，data为数据
 *
 * @param <T> data的类型
 */
public class BaseWMResponse<T> implements Serializable {

	private int status = -1;
	private String msg;
	private T data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
