/*
 * Downloads an app-update APK to external storage in the background and hands it to the system
 * installer. Broadcasts registered in onCreate arrive through the listener callbacks;
 * onReceiveUpdateApp stores the UpdateAppBean and calls initDownloadOrInsertApk, which starts a
 * resumable download into a .cacheApk file. UpdateRequestCallBack tracks progress and, on success,
 * compares the file length with the reported total; a short file is rechecked after a delay and
 * redownloaded at most once through myHandler. onDownloadSuccess renames the cache file to .apk,
 * and installApk launches it only if its signature matches the installed app. isDownloading,
 * updateAppBean and downloadHanlder are shared by all these paths.
 */
package com.garnovo.flparent.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garnovo.flparent.R;
import com.garnovo.flparent.utils.SysUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Acts as its own broadcast listener: the UpdateAppBroadCaseHandler built in onCreate is given
 * this instance, and the callbacks below drive starting, pausing and cancelling downloads.
 */
public class AppUpdateDownloadService extends Service implements UpdateAppBroadCaseHandler.OnReceiveUpdateListener {
	/**
	 * 应用存放的目录文件夹、家长版的apk文件前缀、老师版的apk文件前缀
	 */
	public static final String fileDectoryName = "educationAppUpdate", appType0Str = "parent", appType1Str = "teacher";

	/**
	 * 应用的类型0-代表家长检查更新、1--代表老师检查更新
	 */
	private int appType = 0;

	private final String TAG = "UpdateDownloadService";

	/**
	 * 是否正在下载,只有为false时才新起下载
	 */
	private boolean isDownloading = false;

	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * A single fixed id, so each notify call replaces the same progress notification and each
	 * cancel call removes it.
	 */
	private int notificationId = 1546;

	private UpdateAppBroadCaseHandler updateAppBroadCaseHandler;

	/**
	 * Set by every update broadcast, even to null, and set to null again on cancel or final
	 * failure, which stops the network-change handler from restarting the download.
	 */
	private UpdateAppBean updateAppBean;

	/**
	 * 下载句柄，中止下载时有用
	 */
	private HttpHandler<File> downloadHanlder;

	/**
	 * 下载回调中得到的文件总长度，用于检查下载文件的完整性
	 */
	private long fileTotalLength;// 单位：Byte

	/**
	 * 是否进入了对文件不完整和错误后的重试下载了,如果为true，就不会再进入了，接着尝试去下载，所有应用启动后，尝试下载机会只有一次
	 */
	private boolean isTryAgainReDownload = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null so clients cannot bind; control comes through the registered broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The handler must exist before registBroadCast, which registers every action through it.
		updateAppBroadCaseHandler = new UpdateAppBroadCaseHandler(this, this);

		Log.i(TAG, "服务创建了。。。");
		registBroadCast();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "服务启动了。。。");

		// The start intent is not read; the base Service result is returned, and work begins only
		// once an update broadcast has stored a bean.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 注册广播
	 */
	private void registBroadCast() {
		// Connectivity changes let the service stop a Wi-Fi-only download off Wi-Fi and resume
		// downloads when a suitable network returns; the other five actions are named for update,
		// status check, cancel, pause and restart requests.
		updateAppBroadCaseHandler.registerBroadCastReceiver("android.net.conn.CONNECTIVITY_CHANGE");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.notifiction.service.update");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.check.update.app.service.status");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.update.cancel.update.service");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.update.pause.update.service");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.restart.pause.update.service");
	}

	/**
	 * 根据当前网络的状况和WIFI的状况去处理下载的初始化，或者安装已存在的新的apk文件
	 * @param updateBean
	 */
	private void initDownloadOrInsertApk(UpdateAppBean updateBean) {
		// Nothing happens until a bean has been stored, nor while isDownloading is set.
		if (updateAppBean == null || isDownloading) {
			return;
		}

		//判断apk文件存在不存在?不存在去下载
		String appFileUrl = getSaveFilePath(getApkName(updateAppBean.getVersionCode()));
		// The finished file name comes from the stored bean's version code, e.g. versionCode 7
		// with appType 0 gives <storage>/educationAppUpdate/parent/parent7.apk.
		File file = new File(appFileUrl);
		if (!(file.exists()) || updateBean == null) {//第一次下载 || 已经删除了文件和文件夹
			// With no APK on disk a download is needed; without any connected network the call
			// just returns and the stored bean waits for a connectivity change.
			if (!isNetworkAvailable()) {//没网络
				return;//没网不下载
			}

			//判断要下载，却选择只在WIFI下更新
			if (updateBean.isUpdateInWifi() == true && !isWifi()) {
				return;//只在WIFI下下载,却未连接wifi，不下载
			}

			//清除目录下的apk文件，断点续传使用的是cacheApk文件
			String appDirectory = getAppDirectory();
			// Without mounted external storage there is nowhere to write, so nothing is
			// downloaded.
			if (appDirectory == null) {//SD卡不可用，不下载
				return;
			}
			// Old .apk files of any version are removed first, while .cacheApk files are kept
			// because the resumable download continues from them.
			clearApkFiles(new File(appDirectory));

			// The directory is known to be available here, so this path is never empty.
			String cachFilePath = getSaveFilePath(getCachFileName(updateAppBean.getVersionCode()));
			// The returned handle is kept so pause, cancel and the Wi-Fi check can stop this
			// transfer, and restart treats its presence as proof that a download was started.
			if (!TextUtils.isEmpty(cachFilePath)) {
				//由缓存文件做断点续传，如果本地缓存没有，则重新下载，而不是以之前的指定apk文件进行断点续传
				HttpUtils httpDownloadUtils = new HttpUtils();
				//支持断点续传
				downloadHanlder = httpDownloadUtils.download(updateBean.getUrl(), cachFilePath, true, false,
						new UpdateRequestCallBack());
			}

		} else if (updateBean != null) {// 文件存在，做新的判断
			// An existing APK is not downloaded again; it is installed at once only when the bean
			// asks for automatic install.
			if (updateBean.isAutoInstallOnDownloaded()) {//下载完成后自动安装
				installApk();
			}
		}
	}

	/**
	 * 清空当前应用程序的apk的文件夹和文件
	 * 
	 * @param fileDirectory
	 */
	private void clearApkFiles(File fileDirectory) {
		// Matching is a case-sensitive search for ".apk" anywhere in the name, so a name like
		// parent7.cacheApk does not match and survives.
		if (fileDirectory.exists() && fileDirectory.isDirectory()) {// 判断文件目录是否存在
			for (String newstStr : fileDirectory.list()) {
				if (TextUtils.isEmpty(newstStr))
					continue;
				if (newstStr.indexOf(".apk") != -1) {//只要文件名中包含 .apk
					File f = new File(fileDirectory.getPath() + File.separator + newstStr);
					f.delete();
				}
			}
		}
	}

	/**
	 * 清空当前应用程序的cache文件夹和文件
	 * 
	 * @param fileDirectory
	 */
	private void clearCacheFiles(File fileDirectory) {
		// Called only from onDownloadSuccess, after the finished cache file has been renamed, to
		// drop leftover partial files of other versions.
		if (fileDirectory.exists() && fileDirectory.isDirectory()) {// 判断文件目录是否存在
			for (String newstStr : fileDirectory.list()) {
				if (TextUtils.isEmpty(newstStr))
					continue;
				if (newstStr.indexOf(".cacheApk") != -1) {//只要文件名中包含 .cacheApk
					File f = new File(fileDirectory.getPath() + File.separator + newstStr);
					f.delete();
				}
			}
		}
	}

	/**
	 * 设置通知
	 */
	private void setNotifiction() {
		// Builds the progress notification from a custom layout; its cancel button sends the
		// cancel-update broadcast that this service registered for in registBroadCast.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.studentlogo, "下载更新", System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(), R.layout.update_notification_progress);

		// 设置取消下载事件
		Intent intent9 = new Intent("com.yjkj.parent.action.update.cancel.update.service");
		PendingIntent pendingIntent9 = PendingIntent.getBroadcast(this, 1345, intent9,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView.setOnClickPendingIntent(R.id.tv_cancel, pendingIntent9);

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * 更新进度管理
	 */
	private void updateProgress(int currentProgress, int max, String progress) {
		// Creates the notification on first use if onStart has not already done so.
		if (notification == null) {
			setNotifiction();
		}

		if (notification != null && notification.contentView != null) {// 必须判断这两个句柄，取消后仍可能收到下载进度的回调
			if (notificationManager != null) {
				// Example: current 1,048,576 of total 4,194,304 bytes fills a quarter of the bar,
				// and the caller's text reads "25%".
				notification.contentView.setProgressBar(R.id.progress_bar, max, currentProgress, false);
				notification.contentView.setTextViewText(R.id.tv_progress_number, progress);
				notificationManager.notify(notificationId, notification);
			}
		}
	}

	/**
	 * 下载成功后的处理,即对下载下来的缓存文件重命名并且按需安装
	 */
	private void onDownloadSuccess() {
		// The running flag is cleared first so later broadcasts may start a new download or
		// install.
		isDownloading = false;
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}

		//如果该目录下存在新版本的APK，先删除之
		if (updateAppBean != null) {
			// Any earlier file with the target APK name is deleted so the rename below can take
			// that name.
			File file = new File(getSaveFilePath(getApkName(updateAppBean.getVersionCode())));
			if (file.exists()) {
				file.delete();
			}
		}
		//将缓存文件重命名，以完成下载
		if (updateAppBean != null) {
			File cacheFile = new File(getSaveFilePath(getCachFileName(updateAppBean.getVersionCode())));
			// Renaming turns the completed .cacheApk into the name that installApk and
			// initDownloadOrInsertApk look for.
			cacheFile.renameTo(new File(getSaveFilePath(getApkName(updateAppBean.getVersionCode()))));
		}
		//清空缓存文件夹及文件
		clearCacheFiles(new File(getAppDirectory()));

		// Only with automatic install does the service launch the installer and stop itself here;
		// otherwise the APK stays on disk and the service keeps running.
		if (updateAppBean != null && updateAppBean.isAutoInstallOnDownloaded()) {// 下载完成后自动安装
			installApk();
		}
	}

	/**
	 * 根据文件夹路径和文件名，获取文件保存路径
	 * 
	 * @param fileName
	 * @return
	 */
	private String getSaveFilePath(String fileName) {
		// Joins directory and file name with the platform separator; when getAppDirectory returns
		// null, string concatenation yields a path starting with "null" rather than null.
		return getAppDirectory() + File.separator + fileName;
	}

	/**
	 * 获取文件存放目录
	 * 
	 * @return
	 */
	private String getAppDirectory() {
		// Parent and teacher builds use separate subfolders under educationAppUpdate; only 0 is
		// ever assigned to appType in this class, so the parent folder is the one used.
		return this.isCanUseSD() ?
				(appType == 0 ? Environment.getExternalStorageDirectory() + File.separator + fileDectoryName + File.separator + appType0Str
						: Environment.getExternalStorageDirectory() + File.separator + fileDectoryName + File.separator + appType1Str)
				: null;
	}

	/**
	 * 判断SDCard是否可用
	 * 
	 * @return
	 */
	public boolean isCanUseSD() {
		boolean exterStorageStateIsMounted;
		try {
			exterStorageStateIsMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception while reading the state counts as storage not mounted.
			exterStorageStateIsMounted = false;
		}
		return exterStorageStateIsMounted;
	}

	/**
	 * 获取应用的名称,如家长的apk名称=parent1.apk ,老师的apk名称=teacher1.apk
	 * 
	 * @param versionCode -1代表不知道路径和apk的版本号，传什么都无意义
	 * @return
	 */
	private String getApkName(int versionCode) {
		// Example: with -1 and an installed versionCode of 12, the name becomes parent13.apk for
		// appType 0; if the version lookup fails it falls back to 1, giving parent2.apk.
		versionCode = versionCode == -1 ? getVerisonCode() + 1 : versionCode;//-1代表不知道路径和apk的版本号，传什么都无意义
		return appType == 0 ? (appType0Str + versionCode + ".apk") : (appType1Str + versionCode + ".apk");
	}

	/**
	 * 获取缓存的文件名称(后缀改为.cacheApk)
	 * 
	 * @param versionCode -1代表不知道路径和apk的版本号，传什么都无意义
	 * @return
	 */
	private String getCachFileName(int versionCode) {
		versionCode = versionCode == -1 ? getVerisonCode() + 1 : versionCode;//-1代表不知道路径和apk的版本号，传什么都无意义
		// Same scheme as getApkName with a .cacheApk suffix, so both files of one version share
		// prefix and number, e.g. parent7.cacheApk and parent7.apk.
		return appType == 0 ? (appType0Str + versionCode + ".cacheApk") : (appType1Str + versionCode + ".cacheApk");
	}

	/**
	 * 获取应用的版本号
	 * 
	 * @return
	 */
	private int getVerisonCode() {
		// 获取packagemanager
		PackageManager packageManager = this.getPackageManager();
		// 实体类携带所有的清单文件的信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			return packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the lookup throws; the fallback of 1 keeps name building working.
		return 1;
	}

	/**
	 * 安装apk文件
	 */
	private void installApk() {
		if (updateAppBean != null) {
			String appFileUrl = getSaveFilePath(getApkName(updateAppBean.getVersionCode()));
			Log.i(TAG, "file=" + appFileUrl);
			if (!TextUtils.isEmpty(appFileUrl)) {
				File file = new File(appFileUrl);
				// A file whose package or signature differs from the installed app is deleted, so
				// only an APK signed like this app reaches the installer.
				if (file.exists() && !hasSameSignature(file)) {
					file.delete();
				}
				if (file.exists()) {
					Intent intent = new Intent();
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
					// service context, not an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(intent);
				}
				// The service stops after this attempt whether or not the installer was launched.
				stopSelf();// 完成后，停止本服务的运行
			}
		}
	}

	/**
	 * 判断apk文件的包名和签名是否与当前应用一致
	 */
	private boolean hasSameSignature(File apkFile) {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			// Rejects an unreadable archive, an unsigned one, or one for another package before
			// any signatures are compared.
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			// Compared as sets, so signer order does not matter, but the APK and the installed app
			// must have exactly the same signers.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading package data counts as a mismatch, which makes installApk
			// delete the file.
			return false;
		}
	}

	/**
	 * 判断是否有网络
	 * 
	 * @return
	 */
	private boolean isNetworkAvailable() {
		// 得到连接管理器对象
		boolean hasConnection = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if ((networkInfo != null) && (networkInfo.length > 0)) {
				for (int i = 0; i < networkInfo.length; i++) {
					// True as soon as any network reports CONNECTED, whatever its type; isWifi
					// checks only the active network.
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						hasConnection = true;
						break;
					}
				}
			}
		}
		return hasConnection;
	}

	/**
	 * 判断是否是WIFI
	 * 
	 * @return
	 */
	private boolean isWifi() {
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives false.
		return (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}

	//--------------------------------------
	@Override
	public void onReceiveUpdateApp(UpdateAppBean updateBean) {
		Log.i(TAG, "接收到更新广播了。。。");
		// The bean is stored even when null or lacking a URL, replacing any earlier request; only
		// a bean with a URL starts work right away.
		this.updateAppBean = updateBean;
		if (updateBean != null && !TextUtils.isEmpty(updateBean.getUrl())) {
			initDownloadOrInsertApk(updateBean);
		}
	}

	@Override
	public void onReceiveNetWorkChanged() {
		Log.i(TAG, "网络发生变化了。。。");
		// First pass: a running download restricted to Wi-Fi is stopped when the connected network
		// is not Wi-Fi.
		if (isDownloading && updateAppBean != null) {
			if (isNetworkAvailable()) {//有网络，
				if (updateAppBean.isUpdateInWifi() && !isWifi()) {//是仅WIFI下更新,却不是WIFI
					if (notificationManager != null) {
						notificationManager.cancel(notificationId);//取消通知显示
					}

					if (downloadHanlder != null) {//下载句柄不为空，最取消时
						Log.i(TAG, "wifi中断，只在wifi下下载暂停。。。");
						// isDownloading is cleared directly so the two passes below see the
						// download as stopped within this same call.
						isDownloading = false;
						downloadHanlder.cancel();
					}
				}
			}
		}

		//要更新，但更新中断时提示，但当前要更新的，可以在WIFI中进行更新，则继续下载
		if (!isDownloading && updateAppBean != null) {
			// Second pass: on Wi-Fi any stopped download resumes, whatever the Wi-Fi-only setting.
			if (isNetworkAvailable()) {//有网络，
				if (isWifi()) {//是在wifi中才触发，连接上WIFI时候触发
					initDownloadOrInsertApk(updateAppBean);
				}
			}
		}

		//要更新，但更新中断时提示，但当前要更新的，可以在2G/3G中进行更新，则继续下载
		if (!isDownloading && updateAppBean != null) {
			// Third pass: on mobile data only a bean not limited to Wi-Fi resumes. Example: a
			// Wi-Fi-only download moving to mobile data is stopped by the first pass, and neither
			// later pass restarts it, so it waits for Wi-Fi.
			if (isNetworkAvailable()) {//有网络，
				if (!isWifi() && !updateAppBean.isUpdateInWifi()) {//不在WIFI中，且不仅仅是在WIFI中提示更新信息时，下载
					initDownloadOrInsertApk(updateAppBean);
				}
			}
		}
	}

	@Override
	/**  请求检查下载服务状态  */
	public void onReceiveRequestServiceStatus() {
		boolean fileExits = false;//文件是否存在
		if (updateAppBean != null) {
			String filePath = getSaveFilePath(getApkName(updateAppBean.getVersionCode()));
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				fileExits = file.exists();
			}
		}
		//当前状态是进行自动下载的
		boolean isAutoRunning = false;
		// isAutoRunning is true only when the bean asks for no auto install, no progress
		// broadcasts and no notification, i.e. a silent background download.
		if (updateAppBean != null && !updateAppBean.isAutoInstallOnDownloaded() && !updateAppBean.isSendDownloadProgress()
				&& !updateAppBean.isShowLoadingNotifiaction()) {
			isAutoRunning = true;
		}
		if (updateAppBroadCaseHandler != null) {
			// With no bean stored, both the file flag and isAutoRunning are reported as false.
			updateAppBroadCaseHandler.sendBroadCaseServiceDownloadStatus(isDownloading, fileExits, isAutoRunning);
		}
	}

	@Override
	public void onReceiveServiceStatus(boolean isDownloading, boolean appFileIsExists, boolean isAutoRunning) {//接收到服务下载中的状态回调
		//不在服务端做此处理
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		updateAppBroadCaseHandler.unRegisterReceiver();
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);//服务停止，要取消显示通知栏
		}
	}

	@Override
	public void onReviceProgressChanged(long current, long total) {
		//因为是在服务端维护的下载，所以这里不需要对其进度等做处理
	}

	@Override
	public void onReviceCancelUpdate() {
		Log.i(TAG, "service接收到取消下载请求");
		// The notification is removed on any cancel request, but the transfer is cancelled, the
		// bean cleared and the service stopped only while a download is running.
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);//服务停止，要取消显示通知栏
		}

		if (isDownloading && downloadHanlder != null && !downloadHanlder.isCancelled()) {//如果正在下载
			downloadHanlder.cancel();
			updateAppBean = null;//清空之前的更新包信息，已取消下载了
			stopSelf();// 停止服务的运行
		}
	}

	@Override
	public void onRevicePauseUpdate() {
		Log.i(TAG, "service接收到暂停下载请求");

		// Pause only cancels the transfer; the bean and the cache file stay, so a restart request
		// or a later network change resumes from the partial file, and isDownloading is cleared in
		// onCancelled.
		if (isDownloading && downloadHanlder != null && !downloadHanlder.isCancelled()) {//如果正在下载
			downloadHanlder.cancel();
		}
	}

	@Override
	public void onReviceRestartUpdate() {
		Log.i(TAG, "service接收到重新下载请求");

		// A non-null handle shows a download was started earlier in this service, so restart only
		// resumes and never starts a first download.
		if (!isDownloading && downloadHanlder != null && updateAppBean != null) {//非正在下载时
			initDownloadOrInsertApk(updateAppBean);//重新执行下载
		}
	}

	/**
	 * 下载监听
	 */
	private class UpdateRequestCallBack extends RequestCallBack<File> {

		@Override
		public void onStart() {
			super.onStart();
			Log.i(TAG, "onStart下载开始了");
			// isDownloading becomes true here, when the transfer starts, not when download is
			// called.
			isDownloading = true;

			if (updateAppBean != null && updateAppBean.isShowLoadingNotifiaction()) {// 需要在通知栏显示
				setNotifiction();
			}

			Log.i(TAG, "onStart");
		}

		@Override
		public void onFailure(HttpException exception, String message) {
			//下载失败时不删除缓存文件，以便断点续传
			Log.i(TAG, "onFailure下载失败了");
			isDownloading = false;
			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
			}
		}

		@Override
		public void onCancelled() {//取消下载的时候会调用这里
			super.onCancelled();
			Log.i(TAG, "onCancelled下载取消了");

			// Pause and cancel requests rely on this line to clear isDownloading.
			isDownloading = false;
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			Log.i(TAG, "onSuccess下载成功了");

			// Example: with a reported total of 5,000,000 bytes and a cache file of 4,900,000, the
			// check fails and the wait-and-retry path runs instead of the rename.
			if (!checkFileIntegrity()) {//文件不完整的或出错的,重新下载或者等待8秒后再检查
				doTryAgainOrWait();
			} else {// 重命名缓存文件，按需安装下载好的apk

				onDownloadSuccess();
			}
		}

		/**
		 * 执行重新下载或者等待8秒后检查是否下载完整
		 */
		private void doTryAgainOrWait() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The wait runs on a new thread so the callback is not blocked; results go
						// back through myHandler, whose messages run on the thread that created
						// this service.
						Thread.sleep(8000);

						if (checkFileIntegrity()) {//文件完整
							myHandler.sendEmptyMessage(1);
						} else {//8秒后,文件还是残缺、不完整的，再次下载
							// Only one forced redownload is allowed per service instance, because
							// isTryAgainReDownload is never reset; a second short file ends in
							// failure via message 2.
							if (!isTryAgainReDownload) {//若没进入了对文件不完整和错误后的重试下载
								isTryAgainReDownload = true;
								myHandler.sendEmptyMessage(3);// 先去删除之前的缓存文件，再执行存在updateAppBean对象执行新版的下载
							} else {//否则，执行下载失败的处理
								myHandler.sendEmptyMessage(2);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		/**
		 * 检查文件的完整性，如果文件正确返回true 文件不正确返回false
		 */
		private boolean checkFileIntegrity() {
			if (updateAppBean != null) {
				File cacheFile = new File(getSaveFilePath(getCachFileName(updateAppBean.getVersionCode())));// 下载的缓存文件
				// fileTotalLength is the last total seen in onLoading; if onLoading never ran it
				// is still 0 and any file passes.
				if (fileTotalLength <= cacheFile.length()) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			Log.i(TAG, "total=" + total + "  current=" + current + "   百分比=" + (current * 100) / total + "%");
			// The total is recorded on every progress call for the later integrity check. Example:
			// current 1,500,000 of total 6,000,000 gives 150,000,000 / 6,000,000 = 25 percent.
			fileTotalLength = total;

			// Progress broadcasts and notification updates are independent, each switched on by
			// its own bean flag.
			if (updateAppBean != null && updateAppBean.isSendDownloadProgress()) {// 发送下载进度
				updateAppBroadCaseHandler.sendProgressChangedBroadCaset(current, total);
			}

			if (updateAppBean != null && updateAppBean.isShowLoadingNotifiaction()) {// 需要在通知栏显示
				updateProgress((int) current, (int) total, ((current * 100) / total) + "%");
			}
		}
	}

	/**
	 * Message codes posted by doTryAgainOrWait: 1 finishes as a successful download, 2 reports
	 * failure and stops the service, 3 deletes the cache file and downloads again from the start.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				onDownloadSuccess();
			} else if (msg.what == 2) {//重试后文件仍不完整，提示下载失败并停止服务
				if (notificationManager != null) {//取消通知
					notificationManager.cancel(notificationId);
				}
				SysUtil.showLongToast(AppUpdateDownloadService.this, "安装包文件下载失败，请退出后再次尝试或者到应用市场下载更新!");
				// Clearing the bean keeps network changes from restarting the download while the
				// service stops.
				updateAppBean = null;//清空之前的更新包信息，已取消下载了
				stopSelf();
			} else if (msg.what == 3) {// 先去删除之前的文件，再执行存在updateAppBean对象执行新版的下载
				if (updateAppBean != null) {
					File cacheFile = new File(getSaveFilePath(getCachFileName(updateAppBean.getVersionCode())));
					cacheFile.delete();
					// With the cache deleted the resumable download has nothing to resume and
					// fetches the whole file; isDownloading is cleared so initDownloadOrInsertApk
					// does not return early.
					isDownloading = false;
					initDownloadOrInsertApk(updateAppBean);
				}
			}
		};
	};
}
