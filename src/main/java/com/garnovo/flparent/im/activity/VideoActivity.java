/*
 * Plays one video whose path comes in the "path" intent extra, with a standard MediaController for
 * seeking, and closes the screen when playback ends. Playback starts in onCreate, pauses when the
 * activity pauses and stops when the activity is destroyed.
 */
package com.garnovo.flparent.im.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garnovo.flparent.R;

/**
 * 播放聊天里的小视频：视频文件路径在 extra "path" 里，播完关闭
 */
public class VideoActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        String path = getIntent().getStringExtra("path");
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Finishing here returns the user to the previous screen rather than leaving the
                // last frame on display.
                finish();
            }
        });
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing resumes playback later, so after returning the user restarts it from the
        // controller.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
