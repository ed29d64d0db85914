/*
 * Custom audio player view that inflates a layout with a play button, elapsed and total time
 * labels and a progress bar, and drives a MediaPlayer created at construction. Callers pass a
 * source through setPath, which prepares it asynchronously; onPrepared then hides the loading
 * panel, shows the button and sizes the bar to the duration in milliseconds. The button toggles
 * play and pause. While playing, a runnable reposts itself every second to copy the current
 * position to the bar and the label; pause, completion, error and release each remove it. release
 * frees the player and sets it to null.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.utils.TimeUtils;

import java.io.IOException;

/**
 * 类型为音频的CustomView
 */
public class VoiceimagView extends RelativeLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    private ImageView wallpaper_iv;
    private ImageButton play_ibt;
    private RelativeLayout load_progressBar_ll;
    private TextView load_progressBar_tv_state;
    private TextView play_item_tv, sum_item_tv;
    private ProgressBar play_progress_sb;

    private TextView back_tv;
    private ImageView collect_iv;

    private MediaPlayer mMediaPlayer;
    private boolean collect = false;
    private onClickLiser clickListener;

    public VoiceimagView(Context context) {
        super(context);
        inti(context);
    }

    public VoiceimagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inti(context);
    }

    public VoiceimagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inti(context);
    }


    private void intiPlay() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Does nothing once the player has been released. Errors from setDataSource or prepareAsync
     * are only printed; on success, preparation finishes later in onPrepared.
     */
    public void setPath(String path) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnClickLiser(onClickLiser liser) {
        this.clickListener = liser;
    }

    private void inti(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_voiceimag_view, null);
        wallpaper_iv = (ImageView) v.findViewById(R.id.wallpaper_iv);
        play_ibt = (ImageButton) v.findViewById(R.id.play_ibt);
        load_progressBar_ll = (RelativeLayout) v.findViewById(R.id.load_progressBar_ll);
        load_progressBar_tv_state = (TextView) v.findViewById(R.id.load_progressBar_tv_state);
        play_item_tv = (TextView) v.findViewById(R.id.play_item_tv);
        play_progress_sb = (ProgressBar) v.findViewById(R.id.play_progress_sb);
        sum_item_tv = (TextView) v.findViewById(R.id.sum_item_tv);

        play_ibt.setOnClickListener(this);
        // The player is created here, so setPath and the button work as soon as the view is
        // constructed.
        intiPlay();
        addView(v);
        setBackgroundColor(context.getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_ibt:
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        // Pausing cancels the once-a-second progress ticks; starting posts the
                        // first tick one second later.
                        play_progress_sb.removeCallbacks(runnable);
                        play_ibt.setImageResource(R.drawable.icon_audio_off);
                    } else {
                        mMediaPlayer.start();
                        play_ibt.setImageResource(R.drawable.icon_audio_on);
                        play_progress_sb.postDelayed(runnable, 1000);
                    }
                }
                break;
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Sets the bar and elapsed label to the full duration so they show the end even if the
        // last tick fell short; for example, a 61500 ms clip ends with the bar at its maximum.
        play_progress_sb.setProgress(mMediaPlayer.getDuration());
        play_item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(mMediaPlayer.getDuration()));
        play_progress_sb.removeCallbacks(runnable);
    }

    public void release() {
        // Pending ticks are cancelled first because the runnable reads mMediaPlayer, which is set
        // to null below.
        play_progress_sb.removeCallbacks(runnable);
        // stop throws IllegalStateException in states such as idle or error; catching it lets
        // release still run.
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        play_progress_sb.removeCallbacks(runnable);
        // The failure text shows only while the loading panel is still visible, that is, when the
        // error arrives before onPrepared has hidden it.
        if (load_progressBar_ll.getVisibility() == View.VISIBLE) {
            load_progressBar_tv_state.setVisibility(View.VISIBLE);
        }
        if (mMediaPlayer != null) {
            // reset returns the player to the idle state so a new setPath can set a source.
            // Returning true marks the error as handled, so MediaPlayer does not then call
            // onCompletion.
            mMediaPlayer.reset();
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mMediaPlayer != null) {
            load_progressBar_ll.setVisibility(View.GONE);
            play_ibt.setVisibility(View.VISIBLE);
            play_item_tv.setText("00:00");
            sum_item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(mMediaPlayer.getDuration()));
            play_progress_sb.setProgress(0);
            // The maximum is the duration in milliseconds, so positions from getCurrentPosition
            // map straight onto the bar.
            play_progress_sb.setMax(mMediaPlayer.getDuration());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick reads the position in milliseconds, updates the bar and label, and reposts
            // itself one second later, until removeCallbacks on the bar stops it.
            int item = mMediaPlayer.getCurrentPosition();
            play_progress_sb.setProgress(item);
            Log.i("TAG", ">>>>>>>>>>>>>>>>>>>" + item);
            play_item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(item));
            play_progress_sb.postDelayed(runnable, 1000);
        }
    };

    /**
     * Click callback that receives a view id; setOnClickLiser stores it.
     */
    public interface onClickLiser {
        void onClick(int id);
    }
}
