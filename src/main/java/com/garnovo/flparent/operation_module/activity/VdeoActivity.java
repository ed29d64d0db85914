/*
 * Plays a video or audio address passed in the launch intent, using the platform VideoView with
 * media controls. Without a name, the title falls back to 音频 for type 2 and 视频 for anything else.
 * Playback starts in onCreate, pauses in onPause and is released in onDestroy.
 */
package com.garnovo.flparent.operation_module.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.utils.SysUtil;

/**
 * Plays a video (type "1") or an audio (type "2") resource from its address ("url"), titled with
 * its "name".
 */
public class VdeoActivity extends BaseActivity {

    private VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdeo);
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        String type = getIntent().getStringExtra("type");
        setDefinedTitle(!TextUtils.isEmpty(name) ? name : ("2".equals(type) ? "音频" : "视频"));
        setBackListener();
        video_view = (VideoView) findViewById(R.id.video_view);
        // An empty address shows a toast and leaves the screen open without playback. The view was
        // already found, so the checks in onPause and onDestroy still work.
        if (TextUtils.isEmpty(url)) {
            SysUtil.showShortToast(this, "播放地址有误");
            return;
        }
        MediaController controller = new MediaController(this);
        video_view.setMediaController(controller);
        video_view.setVideoURI(Uri.parse(url));
        video_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (video_view != null && video_view.isPlaying()) {
            video_view.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (video_view != null) {
            // Releases the player when the screen goes away.
            video_view.stopPlayback();
        }
        super.onDestroy();
    }
}
