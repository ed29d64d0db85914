/*
 * Bottom-anchored dialog that records a voice clip, plays it back with a progress bar, and lets
 * the user re-record, confirm or cancel. The string RECORD drives onClick as a state machine: "1"
 * ready to record, "" the first 500 ms of recording, "2" recording, "3" clip ready to play, "4"
 * playing, "5" paused. Playback progress comes from a Timer thread that posts numbered messages to
 * the handler, which makes the widget changes on the main thread. FLMediaPlayer hands the clip's
 * MediaPlayer to AudioFilePlayMillisecTime, which starts the progress timer, and reports the end
 * through AudioFilePlayOver (back to "3") or AduioFilePlayFail (dialog closes).
 */
package com.garnovo.flparent.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.player.FLMediaPlayer;
import com.garnovo.flparent.utils.player.FLMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * 录音弹窗类
 *
 */
public class MultimediaDialog extends Dialog implements View.OnClickListener, FLMediaPlayer.AudioListener {
    private LinearLayout play_progress_ll;
    private TextView record_tv_start;
    private ImageView record_iv;
    private ProgressBar record_progress;
    private Button restart_record_tv;
    private Button record_tv_ok;
    private FLMediaRecorder mediaRecorder;
    /**
     * Current state. setPath can jump straight to "3" with an existing file, skipping recording.
     */
    private String RECORD = "1";
    private String path = "";
    private FLMediaPlayer player;
    /**
     * Cancelled on dismiss and when progress reaches the end. A cancelled Timer cannot be
     * scheduled again, so AudioFilePlayMillisecTime creates a new one for each playback.
     */
    private Timer timer = new Timer();
    private ProgressBar recording_progress;
    private TextView recording_play_time;
    private TextView record_tv_cancel;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    /**
     * Gates the progress timer. It is false while paused or after the end, so ticks stop advancing
     * addItem.
     */
    private boolean palyboolean = true;
    /**
     * Elapsed playback in ms as counted by the timer, not read from the player.
     */
    private int addItem = 0;
    /**
     * Formatted length of the clip being played. It is null until the first playback.
     */
    private String totalTime;
    /**
     * Wall-clock ms between the start tap and the stop tap of the last recording.
     */
    private long totalVioceTime = 0l;

    public MultimediaDialog(Context context) {
        super(context, R.style.recording_dialog);
        Window dialogWindow = getWindow();
        // Zero decor padding plus full screen width makes the sheet span edge to edge at the
        // bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowparams = dialogWindow.getAttributes();
        windowparams.width = ParentApplication.getScreenWidth();
        dialogWindow.setAttributes(windowparams);
        View v = getViewLayout(context);
        // Back and outside taps do nothing here. Only message 4, sent by setPath(false, ...),
        // turns cancelling on.
        setCancelable(false);
        setContentView(v);
        player = new FLMediaPlayer();
        mediaRecorder = new FLMediaRecorder();
        player.setOnAudioLenthListener(this);
        // With UTC set, formatting a millisecond count gives elapsed minutes and seconds, e.g.
        // 65000 ms -> "01:05", with no local zone offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private View getViewLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.multimedia, null);
        inti(view);
        return view;
    }

    private void inti(View view) {
        record_tv_start = (TextView) view.findViewById(R.id.record_tv_start);
        record_iv = (ImageView) view.findViewById(R.id.record_iv);
        record_progress = (ProgressBar) view.findViewById(R.id.record_progress);
        restart_record_tv = (Button) view.findViewById(R.id.restart_record_tv);
        record_tv_ok = (Button) view.findViewById(R.id.record_tv_ok);
        play_progress_ll = (LinearLayout) view.findViewById(R.id.recording_play_progress_ll);
        record_tv_cancel = (TextView) view.findViewById(R.id.record_tv_cancel);
        recording_play_time = (TextView) view.findViewById(R.id.recording_play_time);
        recording_progress = (ProgressBar) view.findViewById(R.id.recording_progress);
        record_iv.setOnClickListener(this);
        record_tv_cancel.setOnClickListener(this);
        restart_record_tv.setOnClickListener(this);
        // Confirm and re-record stay disabled until a clip exists, either after a kept recording
        // or after message 3.
        restart_record_tv.setClickable(false);
        record_tv_ok.setClickable(false);
        setOnDismissListener(new OnDismissListener() {

            // Any dismissal stops progress counting, the timer and playback.
            public void onDismiss(DialogInterface dialog) {
                palyboolean = false;
                timer.cancel();
                player.stop();
                dialog.dismiss();
            }
        });
    }

    /**
     * The caller's listener goes on the confirm button. After a recording is kept, the button's
     * tag holds the clip path. It is set unclickable again because setting a listener makes a view
     * clickable.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        record_tv_ok.setOnClickListener(listener);
        record_tv_ok.setClickable(false);
    }

    /**
     * Opens the dialog on an existing clip. With play true, confirm and re-record are enabled;
     * with play false, both are hidden and the dialog becomes cancelable, leaving only playback.
     */
    public void setPath(boolean play, String path) {
        RECORD = "3";
        this.path = path;
        setImageResourceText(R.drawable.ico_recorded, R.string.audition_record);
        if (play)
            handler.sendEmptyMessage(3);
        else
            handler.sendEmptyMessage(4);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 progress tick, 2 final tick, 3 enable confirm and re-record, 4 hide
            // them, 5 playback requested, 6 progress row shown with the pause icon.
            switch (msg.what) {
                case 1:
                    recording_progress.setProgress(addItem);
                    recording_play_time.setText(totalTime + "/" + format.format(addItem));
                    break;
                case 2:
                    recording_progress.setProgress((int) player.getCurrentPosition());
                    recording_play_time.setText(totalTime + "/" + format.format(addItem));
                    // Reaching the end stops counting and the timer. The bar takes the player's
                    // own position.
                    palyboolean = false;
                    timer.cancel();
                    break;
                case 3:
                    record_tv_ok.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
                    record_tv_ok.setClickable(true);
                    restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
                    restart_record_tv.setClickable(true);
                    break;
                case 4:
                    record_tv_ok.setVisibility(View.GONE);
                    restart_record_tv.setVisibility(View.GONE);
                    setCancelable(true);
                    break;
                case 5:
                    record_progress.setVisibility(View.VISIBLE);
                    restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.home_icon));
                    restart_record_tv.setClickable(false);
                    break; // 播放时
                case 6:
                    record_progress.setVisibility(View.GONE);
                    record_iv.setImageResource(R.drawable.ico_suspend);
                    setVisibility(View.VISIBLE, View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Time of the start tap, used to measure the recording length.
     */
    private long onTath = 0;

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_iv:
                if (RECORD.equals("1")) {
                    onTath = System.currentTimeMillis();
                    try {
                        mediaRecorder.strat();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IOException shows a toast and closes the dialog.
                        SysUtil.showLongToast(getContext(), "录音失败！请前往设置检查您是否允许本应用拥有录音权限");
                        dismiss();
                    }
                    // The empty state makes taps do nothing for 500 ms, so a quick double tap
                    // cannot stop the recording at once.
                    RECORD = "";
                    setImageResourceText(R.drawable.ico_recording, R.string.stop_record);
                    restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.home_icon));
                    restart_record_tv.setClickable(false);
                    record_tv_ok.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            RECORD = "2";
                        }
                    }, 500);

                } else if (RECORD.equals("2")) {

                    long endTath = System.currentTimeMillis();
                    totalVioceTime = endTath - onTath;
                    mediaRecorder.stop();
                    // Takes over 1500 ms are kept. E.g. start at t=10000 and stop at t=12000 gives
                    // 2000, which moves to "3"; 1200 ms goes to the else branch and back to "1".
                    if (endTath - onTath > 1500) {
                        path = mediaRecorder.getPath();
                        RECORD = "3";
                        // The tag passes the path to whatever listens on the confirm button.
                        record_tv_ok.setTag(path);
                        setImageResourceText(R.drawable.ico_recorded, R.string.audition_record);
                        restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
                        restart_record_tv.setClickable(true);
                        record_tv_ok.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
                        record_tv_ok.setClickable(true);
                    } else {
                        delete(path);
                        RECORD = "1";
                        setImageResourceText(R.drawable.ico_record, R.string.strat_record);
                        SysUtil.showShortToast(getContext(), "录音时间太短，请重新录音！");
                    }
                } else if (RECORD.equals("3")) {
                    handler.sendEmptyMessage(5);
                    // The state becomes "4" even if play returns false.
                    if (player.play(path))
                        player.start();
                    RECORD = "4";
                } else if (RECORD.equals("4")) {
                    palyboolean = false;
                    // Clearing palyboolean freezes addItem, so the counter resumes where the audio
                    // paused.
                    player.paush();
                    RECORD = "5";
                    setImageResourceText(R.drawable.ico_recorded, R.string.audition_record);
                } else if (RECORD.equals("5")) {
                    palyboolean = true;
                    RECORD = "4";
                    record_iv.setImageResource(R.drawable.ico_suspend);
                    player.goOn();
                }
                break;
            case R.id.record_tv_cancel:
                if (player != null)
                    player.stop();
                // The recorder is stopped only in states "1", "" and "2", including the first
                // 500 ms after starting.
                if (mediaRecorder != null && (RECORD.equals("1") || RECORD.equals("") || RECORD.equals("2"))) {
                    mediaRecorder.stop();
                }
                dismiss();
                break;
            case R.id.restart_record_tv:
                // Re-record returns to state "1", disables both buttons and deletes the file at
                // path.
                RECORD = "1";
                setVisibility(View.GONE, View.VISIBLE);
                setImageResourceText(R.drawable.ico_record, R.string.strat_record);
                restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.home_icon));
                restart_record_tv.setClickable(false);
                record_tv_ok.setTextColor(getContext().getResources().getColor(R.color.home_icon));
                record_tv_ok.setClickable(false);
                delete(path);
                break;
            default:
                break;
        }
    }

    @Override
    public void AudioFilePlayMillisecTime(MediaPlayer mp) {
        // 开启线程显示播放进度
        handler.sendEmptyMessage(6);
        // These are reset for each playback. The new Timer replaces one cancelled by message 2 or
        // by dismissal.
        addItem = 0;
        timer = new Timer();
        palyboolean = true;
        record_iv.setImageResource(R.drawable.ico_suspend);
        setVisibility(View.VISIBLE, View.GONE);// 可暂停
        recording_progress.setMax(mp.getDuration());
        recording_progress.setProgress(0);
        // This is both the tick period and the step in ms. E.g. a 30000 ms clip gives 30, so about
        // 1000 ticks span the clip.
        int itme = Math.max(1, mp.getDuration() / 1000);
        totalTime = format.format(mp.getDuration());
        // A clip shorter than 1000 ms gets a period of 1 ms, since scheduleAtFixedRate rejects
        // a period of 0.
        postpone(mp.getDuration(), itme);
    }

    /**
     * Runs on the Timer thread and only posts messages, with the first tick after 1 ms. Each tick
     * adds itmes to addItem; once addItem reaches itme, message 2 ends the count.
     */
    private void postpone(final int itme, final int itmes) {
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (palyboolean) {
                    if (addItem < itme)
                        handler.sendEmptyMessage(1);
                    else
                        handler.sendEmptyMessage(2);
                    addItem += itmes;
                }
            }
        }, 1l, itmes);
    }

    public String getDuration() {
        // String concatenation gives the text "null" before any playback.
        return totalTime + "";
    }

    @Override
    public void AudioFilePlayOver() {
        // Playback finished: back to "3", so the next tap plays again.
        RECORD = "3";
        restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
        restart_record_tv.setClickable(true);
        setImageResourceText(R.drawable.ico_recorded, R.string.audition_record);
    }

    @Override
    public void AduioFilePlayFail() {
        SysUtil.showShortToast(getContext(), R.string.play_fail);
        setImageResourceText(R.drawable.ico_recorded, R.string.audition_record);
        if (timer != null)
            timer.cancel();
        recording_progress.setProgress(0);
        dismiss();
    }

    /**
     * Files that do not exist are skipped.
     */
    public void delete(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Swaps between the playback progress row and the start label.
     */
    private void setVisibility(int progress, int start) {
        play_progress_ll.setVisibility(progress);
        record_tv_start.setVisibility(start);
    }

    private void setImageResourceText(int image, int text) {
        record_iv.setImageResource(image);
        record_tv_start.setText(text);
    }

    /**
     * 获取录音原始时长
     *
     * @return
     */
    public long getTotalVioceTime() {
        // Set on every stop tap, including takes discarded as too short.
        return totalVioceTime;
    }

    /**
     * 格式化录音时长
     *
     * @return
     */
    public String getDurationVioceTime() {
        return format.format(totalVioceTime);
    }
}
