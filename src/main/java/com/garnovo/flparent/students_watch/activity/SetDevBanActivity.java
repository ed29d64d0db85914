/*
 * Lets the user switch classroom disable mode on the watch on or off, and edit two time windows: a
 * morning window before 12:00 and an afternoon window after it, plus the weekdays they repeat on.
 * initData fills the views from the device's attrInfo held in the application. Every change goes
 * through setDevOffClass: the toggle, each time pick, and each restart of the activity (such as
 * returning from SetRepeatTimeActivity). On success, setDevOffClass chains into setDevClassTimes,
 * which sends both windows as read back from the text views. Only after both calls succeed are the
 * values stored through UpWatchInfoUtils and redrawn by initData.
 */
package com.garnovo.flparent.students_watch.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.ClassTime;
import com.garnovo.flparent.students_watch.bean.DevAttrInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.UpWatchInfoUtils;
import com.garnovo.flparent.utils.WatchUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设置课堂禁用界面
 */
public class SetDevBanActivity extends BaseActivity
{
    /**
     * Holds the server-confirmed mode, where "0" means off. It changes only in setDevOffClass's
     * success callback, never at the moment of the click.
     */
    private String mOffClass;
    private TextView mSetDevBenStartTv, mSetDevBenEndTv, mSetDevBenXStartTv, mSetDevBenXEndTv, mSetDevBenOhterTv;

    private ImageView mSetDevBenIm;
    private DevicesBean mWatchDev;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_dev_ben_activity);

        setTextViewText(R.id.title_text_tv, "设备禁用");
        setBackListener(R.id.text_back);

        mSetDevBenIm = (ImageView) findViewById(R.id.set_dev_ben_im);
        mSetDevBenStartTv = (TextView) findViewById(R.id.set_dev_ben_start_tv);
        mSetDevBenEndTv = (TextView) findViewById(R.id.set_dev_ben_end_tv);
        mSetDevBenXStartTv = (TextView) findViewById(R.id.set_dev_ben_x_start_tv);
        mSetDevBenXEndTv = (TextView) findViewById(R.id.set_dev_ben_x_end_tv);
        mSetDevBenOhterTv = (TextView) findViewById(R.id.set_dev_ben_other_tv);

        findViewById(R.id.set_dev_ben_ll).setOnClickListener(mClickListener);
        findViewById(R.id.set_dev_ben_start_ll).setOnClickListener(mClickListener);
        findViewById(R.id.set_dev_ben_end_ll).setOnClickListener(mClickListener);
        findViewById(R.id.set_dev_ben_x_start_ll).setOnClickListener(mClickListener);
        findViewById(R.id.set_dev_ben_x_end_ll).setOnClickListener(mClickListener);
        findViewById(R.id.set_dev_ben_other_ll).setOnClickListener(mClickListener);

        initData();
    }

    private void initData()
    {
        mWatchDev = mApplication.getWatchDev();
        // This reads the application's device again rather than mWatchDev, and it requires
        // attrInfo to be non-null.
        DevAttrInfo modeInfo = mApplication.getWatchDev().attrInfo;
        List<ClassTime> classTimes = modeInfo.classTimes;
        mOffClass = modeInfo.OFFCLASS;
        // Only the exact string "0" shows the off image. Any other value, including null, shows
        // the on image.
        if ("0".equals(mOffClass))
        {
            mSetDevBenIm.setBackgroundResource(R.drawable.watch_off);
        }
        else
        {
            mSetDevBenIm.setBackgroundResource(R.drawable.watch_on);
        }
        // With fewer than two windows, the time and weekday views keep their layout defaults, and
        // myTime is left unchanged.
        if (classTimes == null || classTimes.size() < 2)
        {
            return;
        }
        // Index 0 is the morning window and index 1 the afternoon window. This matches the ranges
        // the time picker enforces for each pair of views.
        ClassTime time0 = classTimes.get(0);
        ClassTime time1 = classTimes.get(1);
        mSetDevBenStartTv.setText(time0.start);
        mSetDevBenEndTv.setText(time0.end);
        mSetDevBenXStartTv.setText(time1.start);
        mSetDevBenXEndTv.setText(time1.end);

        // The first window's weeks value is used for both windows. An empty value becomes "0"
        // before parsing; a non-numeric value would make parseInt throw NumberFormatException.
        String weeks = time0.weeks;
        if (TextUtils.isEmpty(weeks))
        {
            weeks = "0";
        }
        String weekText = WatchUtils.parseWeek(Integer.parseInt(weeks));
        mSetDevBenOhterTv.setText(weekText);
        // Copies the value into attrInfo.myTime, the shared slot that setDevClassTimes sends and
        // onRestart displays.
        mApplication.getWatchDev().attrInfo.myTime = weeks;
    }

    View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.set_dev_ben_ll:
                    // Sends the opposite of the current mode. The image only flips after the
                    // server accepts the change and initData redraws.
                    if ("0".equals(mOffClass))
                    {
                        setDevOffClass("1");
                    }
                    else
                    {
                        setDevOffClass("0");
                    }
                    break;
                case R.id.set_dev_ben_start_ll:
                    showTimePickerDialog(SetDevBanActivity.this, R.id.set_dev_ben_start_ll);
                    break;
                case R.id.set_dev_ben_end_ll:
                    showTimePickerDialog(SetDevBanActivity.this, R.id.set_dev_ben_end_ll);
                    break;
                case R.id.set_dev_ben_x_start_ll:
                    showTimePickerDialog(SetDevBanActivity.this, R.id.set_dev_ben_x_start_ll);
                    break;
                case R.id.set_dev_ben_x_end_ll:
                    showTimePickerDialog(SetDevBanActivity.this, R.id.set_dev_ben_x_end_ll);
                    break;
                case R.id.set_dev_ben_other_ll:
                    // The weekday choice made on that screen is picked up when this activity
                    // restarts.
                    openActivity(SetRepeatTimeActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // myTime is the value stored by initData or by the repeat screen.
        String myTime = mApplication.getWatchDev().attrInfo.myTime;
        String weekText = WatchUtils.parseWeek(Integer.parseInt(myTime));
        mSetDevBenOhterTv.setText(weekText);

        // Re-sends the whole configuration with the unchanged mode, so an updated weekday value
        // reaches the device.
        setDevOffClass(mOffClass);
    }

    /**
     * 开启禁用模式或关闭禁用模式
     */
    private void setDevOffClass(final String status)
    {
        showProgress();
        // This is the first of two chained requests. The progress dialog shown here stays up
        // through setDevClassTimes and is closed by that call's callbacks or by this call's
        // onError.
        WatchHomeApi.setDevOffClass(this, 0, mWatchDev.getId(), status, new WatchHttpCallBack<String>()
        {
            @Override
            public void onSuccess(WatchResponse response, String s)
            {
                // RESULT_OK is set as soon as the mode is accepted, even if the following times
                // request then fails.
                setResult(RESULT_OK);
                // The new mode is recorded before the times request, so the next toggle flips from
                // it.
                mOffClass = status;
                setDevClassTimes(status);
            }

            @Override
            public void onError(WatchResponse response, String msg)
            {
                closeProgress();
                SysUtil.showShortToast(SetDevBanActivity.this, msg + "");
            }
        });
    }

    private void setDevClassTimes(final String status)
    {
        final List<ClassTime> mData = new ArrayList<>();
        ClassTime time0 = new ClassTime();
        ClassTime time1 = new ClassTime();

        // Times are read from the text views, which only ever hold accepted picks. A choice the
        // picker rejected is therefore never sent.
        time0.start = mSetDevBenStartTv.getText().toString().trim();
        time0.end = mSetDevBenEndTv.getText().toString().trim();
        time0.weeks = mApplication.getWatchDev().attrInfo.myTime;

        time1.start = mSetDevBenXStartTv.getText().toString().trim();
        time1.end = mSetDevBenXEndTv.getText().toString().trim();
        // Both windows share one weekday value.
        time1.weeks = time0.weeks;

        mData.add(time0);
        mData.add(time1);

        WatchHomeApi.setDevClassTimes(this, 1, mWatchDev.getId(), mData, new WatchHttpCallBack<String>()
        {
            @Override
            public void onSuccess(WatchResponse response, String s)
            {
                closeProgress();
                // The values are stored locally only after both requests succeed. initData then
                // redraws the screen from what was stored.
                UpWatchInfoUtils.setOffClass(mApplication, status, mData);
                initData();
            }

            @Override
            public void onError(WatchResponse response, String msg)
            {
                closeProgress();
                SysUtil.showShortToast(SetDevBanActivity.this, msg + "");
            }
        });
    }

    /**
     * 调用系统时间选择器弹框
     */
    public void showTimePickerDialog(Context context, final int id)
    {
        // The picker opens at the current time in 24-hour mode, which the final true argument
        // selects.
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, 0,
                new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        String hour = "";
                        String min = "";
                        // Pads to HH:mm so the strings match the text views. For example, hour 9
                        // and minute 5 become "09:05".
                        if (hourOfDay < 10)
                        {
                            hour = "0" + hourOfDay;
                        }
                        else
                        {
                            hour = hourOfDay + "";
                        }
                        if (minute < 10)
                        {
                            min = "0" + minute;
                        }
                        else
                        {
                            min = minute + "";
                        }
                        //其中0~11为上午，12~23为下午
                        if (id == R.id.set_dev_ben_start_ll)
                        {
                            if (WatchUtils.compareTime(hour + ":" + min, "12:00"))
                            {
                                if (WatchUtils.compareTime(hour + ":" + min, mSetDevBenEndTv.getText().toString().trim()))
                                {
                                    mSetDevBenStartTv.setText(hour + ":" + min);
                                }
                                else
                                {
                                    SysUtil.showShortToast(SetDevBanActivity.this, "开始时间不可以比结束时间晚");
                                }
                            }
                            else
                            {
                                SysUtil.showShortToast(SetDevBanActivity.this, "上午时间请设置在12点之前");
                            }
                        }
                        else if (id == R.id.set_dev_ben_end_ll)
                        {
                            if (WatchUtils.compareTime(hour + ":" + min, "12:00"))
                            {
                                if (WatchUtils.compareTime(mSetDevBenStartTv.getText().toString().trim(), hour + ":" + min))
                                {
                                    mSetDevBenEndTv.setText(hour + ":" + min);
                                }
                                else
                                {
                                    SysUtil.showShortToast(SetDevBanActivity.this, "开始时间不可以比结束时间晚");
                                }
                            }
                            else
                            {
                                SysUtil.showShortToast(SetDevBanActivity.this, "上午时间请设置在12点之前");
                            }
                        }
                        else if (id == R.id.set_dev_ben_x_start_ll)
                        {
                            if (!WatchUtils.compareTime(hour + ":" + min, "12:00"))
                            {
                                if (WatchUtils.compareTime(hour + ":" + min, mSetDevBenXEndTv.getText().toString().trim()))
                                {
                                    mSetDevBenXStartTv.setText(hour + ":" + min);
                                }
                                else
                                {
                                    SysUtil.showShortToast(SetDevBanActivity.this, "开始时间不可以比结束时间晚");
                                }
                            }
                            else
                            {
                                SysUtil.showShortToast(SetDevBanActivity.this, "下午时间请设置在12点之后");
                            }
                        }
                        else
                        {
                            if (!WatchUtils.compareTime(hour + ":" + min, "12:00"))
                            {
                                if (WatchUtils.compareTime(mSetDevBenXStartTv.getText().toString().trim(), hour + ":" + min))
                                {
                                    mSetDevBenXEndTv.setText(hour + ":" + min);
                                }
                                else
                                {
                                    SysUtil.showShortToast(SetDevBanActivity.this, "开始时间不可以比结束时间晚");
                                }
                            }
                            else
                            {
                                SysUtil.showShortToast(SetDevBanActivity.this, "下午时间请设置在12点之后");
                            }
                        }
                        // Logs the chosen time whether or not it was accepted.
                        LogUtil.e("text123 您选择了：" + hour + ":" + min);
                        // Runs after every pick, including rejected ones, and then re-sends the
                        // unchanged values.
                        setDevOffClass(mOffClass);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }
}
