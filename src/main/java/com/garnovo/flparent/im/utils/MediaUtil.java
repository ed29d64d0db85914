/*
 * Plays one audio clip at a time through a shared MediaPlayer and reads media durations. play
 * calls stop first, so a new clip replaces any running one. stop releases the player and notifies
 * the single registered listener, and the completion callback also goes through stop.
 */
package com.garnovo.flparent.im.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音播放：同一时间只播放一段，播放结束或停止时通知监听
 */
public class MediaUtil {

    private static MediaUtil instance = new MediaUtil();

    private MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 播放音频，先停止正在播放的
     */
    public void play(FileInputStream inputStream) throws IOException {
        stop();
        player = new MediaPlayer();
        player.setDataSource(inputStream.getFD());
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback that ends on its own goes through stop too, so the player is released
                // and onStop fires just as for a manual stop.
                stop();
            }
        });
        player.prepare();
        player.start();
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
            // This is only reached when a player existed, so stop with nothing loaded notifies no
            // one.
            if (eventListener != null) {
                eventListener.onStop();
            }
        }
    }

    /**
     * 获取音视频文件的时长（秒）
     */
    public long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The value is milliseconds as text, and integer division truncates it, so 2500 gives
            // 2 and anything under 1000 gives 0.
            return duration == null ? 0 : Long.parseLong(duration) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /**
     * 播放事件监听
     */
    public interface EventListener {
        void onStop();
    }
}
