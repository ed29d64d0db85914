/*
 * Serializable holder that AppVersionUpdateHandler.startUpdate fills and UpdateAppBroadCaseHandler
 * puts into the update broadcast as an extra, read back with getSerializableExtra. Every field
 * starts at its Java default except versionCode, which starts at -1. startUpdate sets all fields
 * except sendDownloadProgress, which stays false.
 */
package com.garnovo.flparent.update;

import java.io.Serializable;

/**
 * 一次更新的内容和方式，随更新广播发给AppUpdateDownloadService
 */
public class UpdateAppBean implements Serializable {

	/**
	 * An explicit UID, so the serial form does not depend on a computed hash that any member
	 * change would alter.
	 */
	private static final long serialVersionUID = 1L;

	/** 安装包地址 */
	private String url;
	/** 新版本号；-1为不知道 */
	private int versionCode = -1;
	/** 只在WIFI下下载 */
	private boolean updateInWifi;
	/** 下载完成后自动安装 */
	private boolean autoInstallOnDownloaded;
	/** 广播下载进度 */
	private boolean sendDownloadProgress;
	/** 在通知栏显示下载进度 */
	private boolean showLoadingNotifiaction;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isUpdateInWifi() {
		return updateInWifi;
	}

	public void setUpdateInWifi(boolean updateInWifi) {
		this.updateInWifi = updateInWifi;
	}

	public boolean isAutoInstallOnDownloaded() {
		return autoInstallOnDownloaded;
	}

	public void setAutoInstallOnDownloaded(boolean autoInstallOnDownloaded) {
		this.autoInstallOnDownloaded = autoInstallOnDownloaded;
	}

	public boolean isSendDownloadProgress() {
		return sendDownloadProgress;
	}

	public void setSendDownloadProgress(boolean sendDownloadProgress) {
		this.sendDownloadProgress = sendDownloadProgress;
	}

	public boolean isShowLoadingNotifiaction() {
		return showLoadingNotifiaction;
	}

	public void setShowLoadingNotifiaction(boolean showLoadingNotifiaction) {
		this.showLoadingNotifiaction = showLoadingNotifiaction;
	}
}
