/*
 * Edits one alarm, either a new one or the entry at the "position" extra (-1 means new), and
 * submits the watch's whole alarm list. The list is the one in
 * mApplication.getWatchDev().attrInfo.alarmReminds; a new alarm is appended there as a draft and
 * mPosition then points at it. attrInfo.myTime holds the repeat-day value as a decimal string
 * while the screen is open: onCreate seeds it, onStart and saveCacheData copy it into the alarm,
 * and onDestroy resets it to "0". Every click first writes the picker time and myTime into the
 * list, so the save request and the tag and repeat screens see current values.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchGeneralApi;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.AlarmCockInfo;
import com.garnovo.flparent.students_watch.bean.DevAttrInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.UpWatchInfoUtils;
import com.garnovo.flparent.utils.WatchUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设置闹钟界面
 */
public class DevSetAlarmClockActivity extends BaseActivity {
    private TimePicker mTimePicker;
    private TextView mSetTimeRepeatTv;
    private TextView mSetAlarmTimeTagTv;

    private AlarmCockInfo mInfo;
    private List<AlarmCockInfo> mAlarmReminds;
    /**
     * Index of the alarm being edited in mAlarmReminds; for a new alarm it is moved to the
     * appended draft, so only mTag tells new from existing.
     */
    private int mPosition;
    private int mTag = -1; //-1 表示新增闹钟，否则为修改的闹钟位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_set_alarm_clock_activity);
        setTextViewText(R.id.title_text_tv, "编辑闹钟");
        setBackListener(R.id.text_back);

        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        Button mBtnFunction = (Button) findViewById(R.id.btn_function);
        mBtnFunction.setVisibility(View.VISIBLE);
        mBtnFunction.setText("保存");
        mBtnFunction.setOnClickListener(mClickListener);
        mSetTimeRepeatTv = (TextView) findViewById(R.id.set_time_repeat_tv);
        mSetAlarmTimeTagTv = (TextView) findViewById(R.id.set_alarm_time_tag_tv);
        findViewById(R.id.set_alarm_time_tag_ll).setOnClickListener(mClickListener);
        findViewById(R.id.set_time_repeat_ll).setOnClickListener(mClickListener);

        // getExtras() is not null-checked, so the screen has to be started with a bundle, as both
        // openActivity calls in DevAlarmClockActivity do.
        mPosition = getIntent().getExtras().getInt("position", -1);
        mTag = mPosition;

        if (-1 == mPosition) {
            // Seeds myTime with "0" for a new alarm and with the existing alarm's weeks for an
            // edit; initData later copies it into the alarm.
            mApplication.getWatchDev().attrInfo.myTime = "0";
        } else {
            DevicesBean watchDev = mApplication.getWatchDev();
            int weeks = watchDev.attrInfo.alarmReminds.get(mPosition).weeks;
            mApplication.getWatchDev().attrInfo.myTime = "" + weeks;
        }

        DevicesBean watchDev = mApplication.getWatchDev();
        mAlarmReminds = watchDev.attrInfo.alarmReminds;
        mInfo = new AlarmCockInfo();

        // 获取当前时间
        Calendar c = Calendar.getInstance();
        mTimePicker.setIs24HourView(true); //设置time为24小时制
        if (-1 == mPosition) { //新增闹钟
            mInfo.isDel = 0;
            mInfo.setIsSelected(0);
            mInfo.status = 1;
            mInfo.weeks = 127; //默认7天
            mInfo.name = "闹钟";
            if (mAlarmReminds == null) {
                mAlarmReminds = new ArrayList<>();
            }
            // The draft joins the list before anything is saved, so it is the last entry that
            // setAlarmColokInfo submits.
            mAlarmReminds.add(mInfo);
            watchDev.attrInfo.alarmReminds = mAlarmReminds;
            mApplication.setWatchDev(watchDev);

            // From here on mPosition addresses the draft; with two existing alarms, for example,
            // it becomes 2.
            mPosition = mAlarmReminds.size() - 1;

            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = 12;
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);

            String mHour, mMinute;
            // Pads to two digits so the stored time is always "HH:mm", the layout the edit branch
            // parses. Example: hour 7 and minute 12 give "07:12".
            if (hour < 10) {
                mHour = "0" + hour;
            } else {
                mHour = "" + hour;
            }
            if (minute < 10) {
                mMinute = "0" + minute;
            } else {
                mMinute = "" + minute;
            }
            mInfo.time = mHour + ":" + mMinute;
        } else { //设置闹钟
            mInfo = mAlarmReminds.get(mPosition);
            String str = mInfo.time;
            // Relies on the "HH:mm" layout, with characters 0–1 as the hour and 3–4 as the minute;
            // "07:05" gives 7 and 5.
            int hour = Integer.parseInt(str.substring(0, 2));
            int minute = Integer.parseInt(str.substring(3, 5));
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);

            String myTime = mApplication.getWatchDev().attrInfo.myTime;
            mInfo.weeks = Integer.parseInt(myTime);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Runs on every onStart, including the return from the repeat and tag screens; it re-reads the
     * alarm at mPosition and applies the current myTime as its weeks before showing the repeat
     * text and the name.
     */
    private void initData() {
        mInfo = mAlarmReminds.get(mPosition);
        String myTime = mApplication.getWatchDev().attrInfo.myTime;
        mInfo.weeks = Integer.parseInt(myTime);
        String s = WatchUtils.parseWeek(mInfo.weeks);
        mSetTimeRepeatTv.setText(s);
        mSetAlarmTimeTagTv.setText(mInfo.name);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs before every action, so the list holds the picker time and current weeks before
            // it is submitted or another screen is opened.
            saveCacheData(); //保存缓存数据
            switch (v.getId()) {
                case R.id.btn_function:
                    // mTag, not mPosition, decides between add and edit, because mPosition has
                    // been moved to the draft's index.
                    if (mTag == -1) {
                        // New alarms go through a fetch first to enforce the five-alarm limit.
                        getAllAttrDev_Add();
                        LogUtil.e("text123 add---------------");

                    } else {
                        // Edits skip the fetch, so the progress indicator is shown here;
                        // setAlarmColokInfo itself only closes it.
                        showProgress();
                        setAlarmColokInfo();
                        LogUtil.e("text123 set---------------");
                    }
                    break;
                case R.id.set_alarm_time_tag_ll: //标签
                    Bundle bundle = new Bundle();
                    // Passes the list index, which for a new alarm is the draft's index.
                    bundle.putInt("position", mPosition);
                    openActivity(DevSetAlarmClockTagActivity.class, bundle);
                    break;
                case R.id.set_time_repeat_ll: //星期
                    Bundle xbundle = new Bundle();
                    xbundle.putString("alarm_clock", "alarm_clock");
                    openActivity(SetRepeatTimeActivity.class, xbundle);
                    break;
            }
        }
    };

    private void saveCacheData() {
        //保存缓存字段，便于修改后重新加载得到
        Integer hour = mTimePicker.getCurrentHour();
        Integer minute = mTimePicker.getCurrentMinute();
        String mHour, mMinute;
        // Same two-digit padding as in onCreate, producing "HH:mm".
        if (hour < 10) {
            mHour = "0" + hour;
        } else {
            mHour = "" + hour;
        }
        if (minute < 10) {
            mMinute = "0" + minute;
        } else {
            mMinute = "" + minute;
        }
        String mTime = mHour + ":" + mMinute;

        if (mAlarmReminds == null){
            mAlarmReminds = new ArrayList<>();
        }
        AlarmCockInfo thisInfo = mAlarmReminds.get(mPosition);
        // Copies myTime and the formatted time into the alarm at mPosition, then writes the same
        // object back to that slot.
        thisInfo.weeks = Integer.parseInt(mApplication.getWatchDev().attrInfo.myTime);
        thisInfo.time = mTime;
        mAlarmReminds.set(mPosition, thisInfo);
    }

    /**
     * Fetches the device attributes and reads the alarm count now stored for the device: at five
     * or more it stops with a toast, otherwise it submits mAlarmReminds with the draft included.
     */
    private void getAllAttrDev_Add() {
        showProgress();
        WatchGeneralApi.getAllAttrDev(this, mSetTimeRepeatTv, mApplication.getWatchDev().getId(), new WatchHttpCallBack<DevAttrInfo>() {
            @Override
            public void onSuccess(WatchResponse res, DevAttrInfo data) {
                UpWatchInfoUtils.setDevAttrInfo(mApplication, data);
                DevicesBean mWatchDev = mApplication.getWatchDev();
                List<AlarmCockInfo> alarmReminds = mWatchDev.attrInfo.alarmReminds;
                if (alarmReminds.size() >= 5) {
                    closeProgress();
                    SysUtil.showShortToast(DevSetAlarmClockActivity.this, "闹钟最多只能添加5个");
                } else {
                    setAlarmColokInfo();
                }
            }

            @Override
            public void onError(WatchResponse res, String msg) {
                SysUtil.showShortToast(DevSetAlarmClockActivity.this, "" + msg);
                closeProgress();
            }
        });
    }

    /**
     * 设置闹钟
     */
    private void setAlarmColokInfo() {
        // Sends the entire mAlarmReminds list for the device and closes the screen on success; on
        // failure the screen stays open with the edits still in the list, so saving can be tried
        // again.
        WatchHomeApi.setAlarmColokInfo(this, mTimePicker, mApplication.getWatchDev().getId(), mAlarmReminds, new WatchHttpCallBack<String>() {
            @Override
            public void onSuccess(WatchResponse res, String data) {
                closeProgress();
                finish();
            }

            @Override
            public void onError(WatchResponse res, String msg) {
                SysUtil.showShortToast(DevSetAlarmClockActivity.this, "" + msg);
                closeProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the repeat value to "0", the same value onCreate seeds for a new alarm.
        mApplication.getWatchDev().attrInfo.myTime = "0";
    }
}
