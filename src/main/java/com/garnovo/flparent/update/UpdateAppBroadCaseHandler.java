/*
 * Each owner creates one instance with its own OnReceiveUpdateListener, adds the actions it wants
 * with registerBroadCastReceiver, and sends with the send methods. Outgoing intents are limited to
 * this app's package. The single UpdateReceiver maps each action constant to one listener method,
 * reading extras under the same private keys the senders write. The filter grows by one action per
 * register call, and unRegisterReceiver drops the receiver and filter together.
 */
package com.garnovo.flparent.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 更新相关的广播：注册要收的广播并把收到的转给OnReceiveUpdateListener，也负责发出这些广播
 */
public class UpdateAppBroadCaseHandler {

	/** 网络变化（系统广播） */
	public static final String ACTION_NETWORK_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";
	/** 开始更新，带着UpdateAppBean */
	public static final String ACTION_UPDATE_APP = "com.yjkj.parent.action.notifiction.service.update";
	/** 询问下载服务的状态 */
	public static final String ACTION_REQUEST_SERVICE_STATUS = "com.yjkj.parent.action.check.update.app.service.status";
	/** 取消下载 */
	public static final String ACTION_CANCEL_UPDATE = "com.yjkj.parent.action.update.cancel.update.service";
	/** 暂停下载 */
	public static final String ACTION_PAUSE_UPDATE = "com.yjkj.parent.action.update.pause.update.service";
	/** 继续下载 */
	public static final String ACTION_RESTART_UPDATE = "com.yjkj.parent.action.restart.pause.update.service";
	/** 下载服务回答的状态 */
	public static final String ACTION_SERVICE_STATUS = "com.yjkj.parent.action.update.app.service.status.result";
	/** 下载进度 */
	public static final String ACTION_PROGRESS_CHANGED = "com.yjkj.parent.action.update.app.progress.changed";

	/**
	 * Extra keys shared by the send methods and UpdateReceiver; a renamed key must match on both
	 * ends, which this class keeps in one place.
	 */
	private static final String EXTRA_UPDATE_BEAN = "updateAppBean";
	private static final String EXTRA_IS_DOWNLOADING = "isDownloading";
	private static final String EXTRA_FILE_EXISTS = "appFileIsExists";
	private static final String EXTRA_IS_AUTO_RUNNING = "isAutoRunning";
	private static final String EXTRA_CURRENT = "current";
	private static final String EXTRA_TOTAL = "total";

	private final Context context;
	private final OnReceiveUpdateListener listener;
	private IntentFilter filter;
	private BroadcastReceiver receiver;

	public UpdateAppBroadCaseHandler(Context context, OnReceiveUpdateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 加一个要收的广播（收到时按action转给listener）
	 */
	public void registerBroadCastReceiver(String action) {
		// When a receiver already exists, it is unregistered first and then registered again with
		// the filter that now holds every action added so far; the first call creates both.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		} else {
			receiver = new UpdateReceiver();
			filter = new IntentFilter();
		}
		filter.addAction(action);
		// API 33 is Android 13, where the flag keeps other apps' broadcasts from reaching this
		// receiver, matching send's limit to this package.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * A second call, or a call before any register, does nothing because receiver is then null.
	 */
	public void unRegisterReceiver() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
			filter = null;
		}
	}

	/**
	 * 通知下载服务开始更新
	 */
	public void sendUpdateAppBroadCast(UpdateAppBean bean) {
		Intent intent = new Intent(ACTION_UPDATE_APP);
		intent.putExtra(EXTRA_UPDATE_BEAN, bean);
		send(intent);
	}

	/**
	 * 下载服务回答自己的状态
	 */
	public void sendBroadCaseServiceDownloadStatus(boolean isDownloading, boolean appFileIsExists, boolean isAutoRunning) {
		Intent intent = new Intent(ACTION_SERVICE_STATUS);
		intent.putExtra(EXTRA_IS_DOWNLOADING, isDownloading);
		intent.putExtra(EXTRA_FILE_EXISTS, appFileIsExists);
		intent.putExtra(EXTRA_IS_AUTO_RUNNING, isAutoRunning);
		send(intent);
	}

	/**
	 * 下载进度
	 */
	public void sendProgressChangedBroadCaset(long current, long total) {
		Intent intent = new Intent(ACTION_PROGRESS_CHANGED);
		intent.putExtra(EXTRA_CURRENT, current);
		intent.putExtra(EXTRA_TOTAL, total);
		send(intent);
	}

	/**
	 * 询问下载服务的状态（回答经ACTION_SERVICE_STATUS到onReceiveServiceStatus）
	 */
	public void sendRequestServiceStatusBroadCast() {
		send(new Intent(ACTION_REQUEST_SERVICE_STATUS));
	}

	private void send(Intent intent) {
		// setPackage restricts delivery to receivers in this same app package.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Intents without an action are ignored, and unknown actions fall to default and are
			// ignored too.
			if (action == null) {
				return;
			}
			switch (action) {
			case ACTION_NETWORK_CHANGED:
				listener.onReceiveNetWorkChanged();
				break;
			case ACTION_UPDATE_APP:
				// A missing extra reaches the listener as null.
				listener.onReceiveUpdateApp((UpdateAppBean) intent.getSerializableExtra(EXTRA_UPDATE_BEAN));
				break;
			case ACTION_REQUEST_SERVICE_STATUS:
				listener.onReceiveRequestServiceStatus();
				break;
			case ACTION_SERVICE_STATUS:
				// Missing booleans read as false and missing progress values as 0, so a bare
				// status intent reports not downloading, no file and not auto-running.
				listener.onReceiveServiceStatus(intent.getBooleanExtra(EXTRA_IS_DOWNLOADING, false),
						intent.getBooleanExtra(EXTRA_FILE_EXISTS, false),
						intent.getBooleanExtra(EXTRA_IS_AUTO_RUNNING, false));
				break;
			case ACTION_PROGRESS_CHANGED:
				listener.onReviceProgressChanged(intent.getLongExtra(EXTRA_CURRENT, 0), intent.getLongExtra(EXTRA_TOTAL, 0));
				break;
			case ACTION_CANCEL_UPDATE:
				listener.onReviceCancelUpdate();
				break;
			case ACTION_PAUSE_UPDATE:
				listener.onRevicePauseUpdate();
				break;
			case ACTION_RESTART_UPDATE:
				listener.onReviceRestartUpdate();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 收到更新相关广播时的回调
	 */
	public interface OnReceiveUpdateListener {
		/** 开始更新 */
		void onReceiveUpdateApp(UpdateAppBean updateBean);

		/** 网络变化了 */
		void onReceiveNetWorkChanged();

		/** 有人询问下载服务的状态 */
		void onReceiveRequestServiceStatus();

		/** 下载服务回答的状态 */
		void onReceiveServiceStatus(boolean isDownloading, boolean appFileIsExists, boolean isAutoRunning);

		/** 下载进度 */
		void onReviceProgressChanged(long current, long total);

		/** 取消下载 */
		void onReviceCancelUpdate();

		/** 暂停下载 */
		void onRevicePauseUpdate();

		/** 继续下载 */
		void onReviceRestartUpdate();
	}
}
