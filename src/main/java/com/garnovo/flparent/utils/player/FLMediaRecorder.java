/*
 * Wraps MediaRecorder for microphone recording to AMR-NB files. strat stops any current take,
 * picks a new file named by the current time, and starts a fresh recorder. stop finishes and
 * releases it, and getPath gives the latest file, even after stop.
 */
package com.garnovo.flparent.utils.player;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 录音：每次strat()录到一个新的amr文件（外部存储的flparent/record/下），stop()后由getPath()取得
 */
public class FLMediaRecorder {

	private MediaRecorder mMediaRecorder;
	private String path;

	/**
	 * 开始录音
	 */
	public void strat() throws IllegalStateException, IOException {
		// Releases a recorder still running, so only one holds the microphone at a time.
		stop();
		File dir = new File(Environment.getExternalStorageDirectory(), "flparent" + File.separator + "record");
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		// path is set before recording starts, and stays null until the first strat.
		path = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		mMediaRecorder = new MediaRecorder();
		// MediaRecorder requires this order: source, output format, encoder, output file, then
		// prepare and start.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOutputFile(path);
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	/**
	 * 停止录音；没有在录时什么都不做
	 */
	public void stop() {
		if (mMediaRecorder == null) {
			return;
		}
		try {
			mMediaRecorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就停止时没有录到内容
			e.printStackTrace();
		}
		mMediaRecorder.release();
		// Nulling lets a second stop return early and lets strat build a new recorder.
		mMediaRecorder = null;
	}

	/**
	 * 最近一次录音的文件路径
	 */
	public String getPath() {
		return path;
	}
}
