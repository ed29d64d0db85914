/*
 * Public-field wrapper: status code, message, page count and NoticeBean list.
 */
package com.garnovo.flparent.study.bean;

import java.util.List;

public class Notice {
	public int code;
	public String msg;
	public int pageCount;
	public List<NoticeBean> response;
}
