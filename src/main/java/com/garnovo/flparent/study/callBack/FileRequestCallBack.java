/*
 * Callback contract for file uploads: subclasses must handle success, which receives the string
 * response plus a list of FileAttachmentBean, and failure; start and progress hooks default to
 * doing nothing.
 */
package com.garnovo.flparent.study.callBack;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.flparent.activity.bean.FileAttachmentBean;

import java.util.List;

public abstract class FileRequestCallBack {

	/**
	 * 返回返回上传文件成功之后的路径@param responseInfo@param fileAttachmentBeans
	 */
	public abstract void onSuccess(ResponseInfo<String> responseInfo, List<FileAttachmentBean> fileAttachmentBeans);

	/**
	 * Receives the HTTP exception and a message when the upload fails.
	 */
	public abstract void onFailure(HttpException error, String msg);

	/**
	 * 上传文件开始时候的回调
	 */
	public void onStart() {
	}

	/**
	 * 开始上传时候调用@param total 上传文件的长度@param current 当前已经上传的长度@param isUploading 是否正在上传
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
