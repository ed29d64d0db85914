/*
 * Records a clip from the camera inside a DialogFragment and hands the file name to a ChatView.
 * The surface callbacks own the camera: surfaceCreated opens it and starts the preview, and
 * surfaceDestroyed stops any recording and releases it. Taps on the record button alternate
 * between startRecord and stopRecord, steered by the recording flag. fileName is set when
 * recording starts and is nulled when stopping fails, so the later send and delete steps check it
 * for null. While recording, a Runnable posted on the time label updates the elapsed time once a
 * second.
 */
package com.garnovo.flparent.view.dialog;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovo.flparent.R;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.io.File;
import java.io.IOException;

/**
 * 聊天里录小视频: 预览后置摄像头, 点"录制"开始, 再点停止, 视频存到 DCIM 目录,
 * 然后交给 ChatView.sendVideo(文件名) 发送并关闭。
 */
public class VideoInputDialog extends DialogFragment implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "VideoInputDialog";

    private ChatView chatView;
    private Camera camera;
    private MediaRecorder recorder;
    private SurfaceHolder holder;
    private Button video_input_record_btn;
    private TextView video_input_time_tv;
    private boolean recording = false;
    private String fileName;
    private long startTime;

    /**
     * chatView is a plain field rather than a fragment argument, so a fragment the system
     * recreates has a null chatView; onClick checks for that before sending.
     */
    public static void show(FragmentManager manager, ChatView chatView) {
        VideoInputDialog dialog = new VideoInputDialog();
        dialog.chatView = chatView;
        dialog.show(manager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_input, container, false);
        SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.video_input_surface);
        video_input_record_btn = (Button) view.findViewById(R.id.video_input_record_btn);
        video_input_time_tv = (TextView) view.findViewById(R.id.video_input_time_tv);
        view.findViewById(R.id.video_input_cancel_btn).setOnClickListener(this);
        video_input_record_btn.setOnClickListener(this);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        return view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null on a device with no back-facing camera; the next call
            // then throws a NullPointerException, which the RuntimeException branch catches.
            camera = Camera.open();
            // The 90-degree preview rotation matches setOrientationHint(90) in startRecord, so the
            // preview and the saved file have the same orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            // Leaving camera null makes startRecord return early and releaseCamera skip its work.
            camera = null;
            Toast.makeText(getActivity(), "无法打开摄像头", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stop before release: the recorder holds the unlocked camera, and releaseRecorder locks
        // it again before releaseCamera frees it.
        stopRecord();
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_input_record_btn:
                if (recording) {
                    stopRecord();
                    // fileName is null here when recorder.stop failed in stopRecord, so a broken
                    // clip is never sent.
                    if (chatView != null && fileName != null) {
                        chatView.sendVideo(fileName);
                    }
                    dismiss();
                } else {
                    startRecord();
                }
                break;
            case R.id.video_input_cancel_btn:
                stopRecord();
                // fileName is null when recording never started or when the stop failed and
                // already deleted the file.
                if (fileName != null) {
                    new File(getVideoDir(), fileName).delete();
                }
                dismiss();
                break;
        }
    }

    private File getVideoDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM");
        // The result of mkdirs is ignored; the directory is returned whether it exists or not.
        dir.mkdirs();
        return dir;
    }

    private void startRecord() {
        if (camera == null) {
            return;
        }
        fileName = System.currentTimeMillis() + ".mp4";
        // The camera must be unlocked before setCamera so that MediaRecorder can use it;
        // releaseRecorder locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder requires the sources to be set before setProfile, which sets the output
        // format and encoders, and prepare only after the output file is set; a different order
        // throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
        recorder.setOrientationHint(90);
        recorder.setOutputFile(new File(getVideoDir(), fileName).getAbsolutePath());
        recorder.setPreviewDisplay(holder.getSurface());
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
            startTime = SystemClock.elapsedRealtime();
            video_input_record_btn.setText(R.string.video_input_stop);
            // Starts the timer loop. It reposts itself every second until stopRecord removes it.
            video_input_time_tv.post(timeRunnable);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releasing the recorder also locks the camera again; recording stays false, so the
            // next tap tries to start again.
            releaseRecorder();
            Toast.makeText(getActivity(), "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        if (recording) {
            // Cleared first, so a second call skips stop and only runs releaseRecorder, which does
            // nothing once recorder is null.
            recording = false;
            video_input_time_tv.removeCallbacks(timeRunnable);
            try {
                // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for
                // example when stop comes right after start; the partial file is deleted and
                // fileName is nulled so that it is neither sent nor deleted again.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                new File(getVideoDir(), fileName).delete();
                fileName = null;
            }
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            if (camera != null) {
                // Returns camera access to the app after the recorder has let go of it, so the
                // preview and a later startRecord can use it.
                camera.lock();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 录制时每秒刷新已录时长
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Integer division drops fractions: 125 elapsed seconds gives 2 minutes and 5 seconds,
            // shown as "02:05".
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            video_input_time_tv.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            video_input_time_tv.postDelayed(this, 1000);
        }
    };
}
