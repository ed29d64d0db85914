/*
 * Talks to AppUpdateDownloadService only through broadcasts sent and received by its
 * UpdateAppBroadCaseHandler. The three setters hold options that startUpdate copies into a fresh
 * UpdateAppBean, so they take effect only if called before startUpdate. File checks and
 * installation rebuild the same external-storage path the service uses. Of the listener callbacks,
 * only onReceiveServiceStatus does any work on this side.
 */
package com.garnovo.flparent.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 页面一侧的应用更新：查看新版安装包是否已下载、安装它，或交给AppUpdateDownloadService下载。
 * 页面实现了UpdateServiceStatusListener时，创建后会询问下载服务的状态并回调给它
 */
public class AppVersionUpdateHandler implements UpdateAppBroadCaseHandler.OnReceiveUpdateListener {

	/**
	 * 启动下载服务后等它注册好广播再发更新广播（毫秒）
	 */
	private static final long SERVICE_START_DELAY = 500;

	private final Context context;
	private final UpdateAppBroadCaseHandler broadCaseHandler;
	private UpdateServiceStatusListener statusListener;

	/**
	 * Defaults are to download on any network, to install when finished and to show the progress
	 * notification.
	 */
	private boolean onlyUpdateInWifi;
	private boolean autoInstallOnDownloaded = true;
	private boolean showLoadingNitifiaction = true;

	public AppVersionUpdateHandler(Context context) {
		this.context = context;
		this.broadCaseHandler = new UpdateAppBroadCaseHandler(context, this);
		// Only a context that implements the listener gets status. The receiver is registered for
		// ACTION_SERVICE_STATUS before the request goes out, so a reply sent immediately is not
		// missed.
		if (context instanceof UpdateServiceStatusListener) {
			statusListener = (UpdateServiceStatusListener) context;
			broadCaseHandler.registerBroadCastReceiver(UpdateAppBroadCaseHandler.ACTION_SERVICE_STATUS);
			broadCaseHandler.sendRequestServiceStatusBroadCast();
		}
	}

	public void setOnlyUpdateInWifi(boolean onlyUpdateInWifi) {
		this.onlyUpdateInWifi = onlyUpdateInWifi;
	}

	public void setAutoInstallOnDownloaded(boolean autoInstallOnDownloaded) {
		this.autoInstallOnDownloaded = autoInstallOnDownloaded;
	}

	public void setShowLoadingNitifiaction(boolean showLoadingNitifiaction) {
		this.showLoadingNitifiaction = showLoadingNitifiaction;
	}

	/**
	 * 该版本的安装包是否已下载好
	 *
	 * @param appType 0家长版，1老师版
	 */
	public boolean checkCurrentVersionApkFileIsExists(int versionCode, int appType) {
		File file = getApkFile(versionCode, appType);
		// False when external storage is not mounted, because getApkFile then returns null.
		return file != null && file.exists();
	}

	/**
	 * 安装已下载好的安装包
	 *
	 * @param appType 0家长版，1老师版
	 */
	public void installApk(int versionCode, int appType) {
		File file = getApkFile(versionCode, appType);
		// Does nothing without mounted storage or a downloaded file;
		// checkCurrentVersionApkFileIsExists gives the same answer beforehand.
		if (file == null || !file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 按当前的设置下载新版本（下载服务不在时先启动它）
	 */
	public void startUpdate(String url, int versionCode) {
		// A new bean for each call, so setter changes made after this call do not affect a
		// download already requested.
		final UpdateAppBean bean = new UpdateAppBean();
		bean.setUrl(url);
		bean.setVersionCode(versionCode);
		bean.setUpdateInWifi(onlyUpdateInWifi);
		bean.setAutoInstallOnDownloaded(autoInstallOnDownloaded);
		bean.setShowLoadingNotifiaction(showLoadingNitifiaction);
		context.startService(new Intent(context, AppUpdateDownloadService.class));
		// The broadcast is posted to the main looper, so it goes out from the main thread
		// whichever thread called startUpdate.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				broadCaseHandler.sendUpdateAppBroadCast(bean);
			}
		}, SERVICE_START_DELAY);
	}

	/**
	 * 页面销毁时调用
	 */
	public void unRegisterUpdateService() {
		broadCaseHandler.unRegisterReceiver();
	}

	/**
	 * 与AppUpdateDownloadService存放安装包的位置相同
	 */
	private File getApkFile(int versionCode, int appType) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		// Example: appType 0 and versionCode 25 give the external storage root, then
		// fileDectoryName, then appType0Str, holding appType0Str followed by 25.apk; any appType
		// other than 0 uses appType1Str.
		String typeStr = appType == 0 ? AppUpdateDownloadService.appType0Str : AppUpdateDownloadService.appType1Str;
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator
				+ AppUpdateDownloadService.fileDectoryName + File.separator + typeStr);
		return new File(dir, typeStr + versionCode + ".apk");
	}

	@Override
	public void onReceiveServiceStatus(boolean isDownloading, boolean appFileIsExists, boolean isAutoRunning) {
		if (statusListener != null) {
			// The flag is inverted: a silent background download (isAutoRunning true) is reported
			// as needInstallOnCompleted false.
			statusListener.onReceiveUpdateServiceStatus(isDownloading, appFileIsExists, !isAutoRunning);
		}
	}

	@Override
	public void onReceiveUpdateApp(UpdateAppBean updateBean) {
		// 由下载服务处理
	}

	@Override
	public void onReceiveNetWorkChanged() {
		// 由下载服务处理
	}

	@Override
	public void onReceiveRequestServiceStatus() {
		// 由下载服务处理
	}

	@Override
	public void onReviceProgressChanged(long current, long total) {
		// 进度由下载服务的通知显示
	}

	@Override
	public void onReviceCancelUpdate() {
		// 由下载服务处理
	}

	@Override
	public void onRevicePauseUpdate() {
		// 由下载服务处理
	}

	@Override
	public void onReviceRestartUpdate() {
		// 由下载服务处理
	}

	/**
	 * 下载服务状态的回调
	 */
	public interface UpdateServiceStatusListener {
		/**
		 * @param isExecuting            是否正在下载
		 * @param isDownloaded           安装包是否已下载好
		 * @param needInstallOnCompleted 下载完是否要安装（不是后台静默下载）
		 */
		void onReceiveUpdateServiceStatus(boolean isExecuting, boolean isDownloaded, boolean needInstallOnCompleted);
	}
}
