/*
 * Request body for one photo, written through its single setter.
 */
package com.garnovo.flparent.personal_center.bean;

/**
 * 上传班级相册的一张照片：FileData为照片的Base64字符串
 */
public class UpLoadPhotoBean {

	private String FileData;

	public void setFileData(String fileData) {
		FileData = fileData;
	}
}
