/*
 * Adds or edits one time slot of the watch's timed-location mode, kept in
 * attrInfo.stopMode.valueTimes of the stored device. onCreate reads the "position" extra and, when
 * it indexes an existing slot, loads its start, end and weekday mask into two 24-hour pickers and
 * seven check boxes. save builds a new slot and copies the mode with that slot replaced or
 * appended. It then serialises the slot list into mode.value and sends the whole mode with
 * WatchHomeApi.setSportModeWatch. Only after the server accepts it is the copy stored back into
 * the device and the screen closed, so a failed request leaves the stored mode as it was.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.ClassTime;
import com.garnovo.flparent.students_watch.bean.DevModeInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.SysUtil;

import java.util.ArrayList;

/**
 * 定时定位模式的一个时段：extra "position" 为要修改的时段序号，没有时新增一个时段；
 * 保存后整个模式写回设备（SPORT_MODE）
 */
public class SetTimeActivity extends BaseActivity {

    /**
     * Box i stands for bit i of the slot's weeks mask, the same layout as the repeat screen.
     */
    private static final int[] WEEK_IDS = {R.id.set_time_cb_0, R.id.set_time_cb_1, R.id.set_time_cb_2,
            R.id.set_time_cb_3, R.id.set_time_cb_4, R.id.set_time_cb_5, R.id.set_time_cb_6};

    private TimePicker startPicker, endPicker;
    private CheckBox[] weekCbs = new CheckBox[7];
    private View btn_save;
    /**
     * -1 means no existing slot was picked, so save appends a new one.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_time_activity);
        setTextViewText(R.id.title_text_tv, "定位时段");
        setBackListener(R.id.text_back);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing "position" key also yields -1.
            position = getIntent().getExtras().getInt("position", -1);
        }
        startPicker = (TimePicker) findViewById(R.id.set_time_start_picker);
        endPicker = (TimePicker) findViewById(R.id.set_time_end_picker);
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        for (int i = 0; i < 7; i++) {
            weekCbs[i] = (CheckBox) findViewById(WEEK_IDS[i]);
        }
        btn_save = findViewById(R.id.set_time_btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        DevModeInfo stopMode = mApplication.getWatchDev().attrInfo.stopMode;
        // A negative or out-of-range position leaves the pickers at their defaults and every box
        // unticked, and save then appends instead of replacing.
        if (position >= 0 && stopMode.valueTimes != null && position < stopMode.valueTimes.size()) {
            ClassTime time = stopMode.valueTimes.get(position);
            setPickerTime(startPicker, time.start);
            setPickerTime(endPicker, time.end);
            int week = 0;
            try {
                // A non-numeric weeks string leaves week at 0, so no day is ticked.
                week = Integer.parseInt(time.weeks);
            } catch (Exception e) {
            }
            for (int i = 0; i < 7; i++) {
                weekCbs[i].setChecked((week & (1 << i)) != 0);
            }
        }
    }

    /**
     * time 形如 "6:20"
     */
    private void setPickerTime(TimePicker picker, String time) {
        // "6:20" sets hour 6 and minute 20. A null time, a missing colon or a non-numeric part is
        // swallowed, and the picker keeps whatever it already shows.
        try {
            String[] hm = time.split(":");
            picker.setCurrentHour(Integer.parseInt(hm[0]));
            picker.setCurrentMinute(Integer.parseInt(hm[1]));
        } catch (Exception e) {
        }
    }

    private String getPickerTime(TimePicker picker) {
        // The hour is not padded but the minute is, so 6:05 becomes "6:05" and 14:30 becomes
        // "14:30", the same form setPickerTime reads.
        return picker.getCurrentHour() + ":" + String.format("%02d", picker.getCurrentMinute());
    }

    private void save() {
        int week = 0;
        for (int i = 0; i < 7; i++) {
            if (weekCbs[i].isChecked()) {
                week |= 1 << i;
            }
        }
        ClassTime time = new ClassTime();
        time.start = getPickerTime(startPicker);
        time.end = getPickerTime(endPicker);
        time.weeks = "" + week;

        final DevicesBean watchDev = mApplication.getWatchDev();
        DevModeInfo old = watchDev.attrInfo.stopMode;
        // A fresh mode object and a new list are built so the device's current stopMode stays
        // unchanged until the server confirms.
        final DevModeInfo mode = new DevModeInfo();
        mode.status = old.status;
        mode.value = old.value;
        // value is first taken from old, then overwritten below once the list is final.
        mode.valueTimes = old.valueTimes != null ? new ArrayList<>(old.valueTimes) : new ArrayList<ClassTime>();
        if (position >= 0 && position < mode.valueTimes.size()) {
            mode.valueTimes.set(position, time);
        } else {
            mode.valueTimes.add(time);
        }
        // value carries the whole slot list as JSON, so it must be recomputed after the set or
        // add. Without this step, value would still describe the list without this slot.
        mode.value = GsonUtil.toJson(mode.valueTimes);

        showProgress();
        WatchHomeApi.setSportModeWatch(this, btn_save, watchDev.getId(), mode, new WatchHttpCallBack<String>() {
            @Override
            public void onSuccess(WatchResponse response, String data) {
                closeProgress();
                // Only here does the new mode replace the old one, and setWatchDev stores the
                // device so other screens see the change.
                watchDev.attrInfo.stopMode = mode;
                mApplication.setWatchDev(watchDev);
                finish();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showShortToast(SetTimeActivity.this, "" + msg);
            }
        });
    }
}
