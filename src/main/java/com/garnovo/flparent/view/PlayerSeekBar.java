/*
 * Drives one MediaPlayer behind a play/pause icon, a seek bar and an elapsed/total label. setPath
 * resets the player and prepares it asynchronously; onPrepared sets the bar's maximum to the
 * duration in milliseconds, and clicks and seeking only act after that. While playing,
 * progressRunnable runs every 500 ms on the view's handler to move the bar and update the label.
 * stop, completion, error and release remove it. After release the player is null and every entry
 * point returns early.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.utils.TimeUtils;

import java.io.IOException;

/**
 * 音频播放条(作业、请假的语音): 播放/暂停按钮、可拖动的进度条和 "已播/总长" 时间
 */
public class PlayerSeekBar extends LinearLayout implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SeekBar.OnSeekBarChangeListener {

    private ImageView play_iv;
    private SeekBar seek_bar;
    private TextView time_tv;
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until the next setPath, error or release; it guards every call the
     * player allows only when prepared.
     */
    private boolean prepared = false;

    public PlayerSeekBar(Context context) {
        super(context);
        init(context);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_player_seek_bar, this);
        play_iv = (ImageView) findViewById(R.id.player_seek_bar_play_iv);
        seek_bar = (SeekBar) findViewById(R.id.player_seek_bar_sb);
        time_tv = (TextView) findViewById(R.id.player_seek_bar_time_tv);
        play_iv.setOnClickListener(this);
        seek_bar.setOnSeekBarChangeListener(this);
        // Created during construction on the UI thread, so the player's callbacks arrive on that
        // thread's looper and can update the views.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * 设置音频地址(网络地址或本地文件), 准备好后可以点击播放
     */
    public void setPath(String path) {
        if (mediaPlayer == null) {
            return;
        }
        prepared = false;
        // reset returns the player to the idle state, which setDataSource needs before it can take
        // a new path.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            // Returns immediately; onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            // A failure to set the source shows in the time label in place of the time.
            time_tv.setText(R.string.play_fail);
        }
    }

    /**
     * 暂停播放(界面不在前台时)
     */
    public void stop() {
        // isPlaying is only checked once the player is prepared.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Stops the periodic updates so the bar stays where playback paused.
        removeCallbacks(progressRunnable);
        play_iv.setImageResource(R.drawable.icon_audio_off);
    }

    /**
     * 释放播放器, 之后不能再播放
     */
    public void release() {
        removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            // A released MediaPlayer cannot be reused, so the field is set to null and setPath,
            // onClick and seeking all return early.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onClick(View v) {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            // A click while playing pauses; the next click resumes from the same position.
            stop();
        } else {
            mediaPlayer.start();
            play_iv.setImageResource(R.drawable.icon_audio_on);
            // Starts the update loop, which reposts itself every 500 ms until it is removed or the
            // player is no longer prepared.
            post(progressRunnable);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The duration in milliseconds becomes the seek bar's maximum, so progress and position
        // use the same unit; for example, a 65000 ms clip gives max 65000 and progress 32500
        // halfway through.
        seek_bar.setMax(mp.getDuration());
        seek_bar.setProgress(0);
        showTime(0);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        removeCallbacks(progressRunnable);
        play_iv.setImageResource(R.drawable.icon_audio_off);
        // The bar goes back to the start, since a completed player begins again from the start on
        // the next click.
        seek_bar.setProgress(0);
        showTime(0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(progressRunnable);
        prepared = false;
        play_iv.setImageResource(R.drawable.icon_audio_off);
        time_tv.setText(R.string.play_fail);
        // Returning true marks the error as handled, so the completion listener is not called
        // after it.
        return true;
    }

    private void showTime(int position) {
        // Both values are in milliseconds; the total is read from the seek bar's maximum, which
        // onPrepared sets.
        time_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(position) + "/"
                + TimeUtils.getSimpleDateFormatStringForMS(seek_bar.getMax()));
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                int position = mediaPlayer.getCurrentPosition();
                seek_bar.setProgress(position);
                showTime(position);
                // Reschedules itself; it ends when removeCallbacks removes it or when the player
                // is released or not prepared.
                postDelayed(this, 500);
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Checking fromUser keeps the runnable's own setProgress calls from seeking the player.
        if (fromUser && mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(progress);
            showTime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
