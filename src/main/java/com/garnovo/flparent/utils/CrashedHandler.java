/*
 * Process-wide crash logger. init stores the contexts and the previous default handler, then
 * installs itself. On an uncaught exception it builds a report of time, package, device and stack
 * trace, writes it to logcat and to a timestamped file under the app's files/crash directory, then
 * passes the exception on to the previous handler.
 */
package com.garnovo.flparent.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理：未捕获的异常写到应用文件目录下的crash/里，再交给系统原来的处理
 */
public class CrashedHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashedHandler";
	private static CrashedHandler instance;

	private Context context;
	private Application application;
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Synchronized so concurrent first calls still share one instance.
	 */
	public static synchronized CrashedHandler getInstance() {
		if (instance == null) {
			instance = new CrashedHandler();
		}
		return instance;
	}

	private CrashedHandler() {
	}

	public void init(Context context, Application application) {
		this.context = context;
		this.application = application;
		// The previous handler must be read before this one is installed; reading it afterwards
		// would return this object, and uncaughtException would call itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// saveCrashInfo uses context and application, so init must have run first.
		saveCrashInfo(ex);
		// Delegating lets the earlier handler carry on its usual handling; with none, only the
		// report is saved.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		printWriter.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		printWriter.println("package: " + application.getPackageName());
		printWriter.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String info = writer.toString();
		Log.e(TAG, info);
		// Any failure writing the file is only logged, so the exception still reaches the previous
		// handler.
		try {
			File dir = new File(context.getFilesDir(), "crash");
			if (dir.exists() || dir.mkdirs()) {
				// Names resolve to the second, and FileWriter truncates, so a second crash within
				// the same second overwrites the earlier file.
				String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date()) + ".log";
				FileWriter fileWriter = new FileWriter(new File(dir, name));
				fileWriter.write(info);
				fileWriter.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "save crash info failed", e);
		}
	}
}
