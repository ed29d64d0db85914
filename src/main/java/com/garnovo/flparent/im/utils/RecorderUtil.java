/*
 * Records microphone audio to a new AMR file in the cache directory on each startRecording call.
 * stopRecording turns the wall-clock time between the two calls into whole seconds. Callers read
 * getFilePath and getTimeInterval after stopping, and a null recorder marks a recording that never
 * started.
 */
package com.garnovo.flparent.im.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音：每次录音存成缓存目录下的一个新文件，记录录音时长
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;
    private boolean isRecording;

    /**
     * 开始录音
     */
    public void startRecording() {
        // The timestamp in the name gives each recording its own file, and filePath keeps this
        // value even if prepare fails below.
        filePath = FileUtil.getCacheFilePath("voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
            isRecording = true;
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepare() failed", e);
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (recorder == null) {
            timeInterval = 0;
            return;
        }
        long endTime = System.currentTimeMillis();
        try {
            if (isRecording) {
                recorder.stop();
            }
        } catch (RuntimeException e) {
            // A failed stop leaves no usable file, so it counts as too short to send.
            Log.e(TAG, "stop() failed", e);
            endTime = startTime;
        }
        recorder.release();
        recorder = null;
        isRecording = false;
        // Integer division truncates, so 1999 ms gives 1 second and a failed stop gives 0.
        timeInterval = (endTime - startTime) / 1000;
    }

    /**
     * 录音文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 录音时长（秒）
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * 删除录音文件
     */
    public void delete(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
