/*
 * Edits a seven-bit weekday mask kept as a decimal string in the stored watch device's
 * attrInfo.myTime. onCreate parses the current mask and ticks one check box for each set bit.
 * Tapping the button rebuilds the mask from the boxes, writes it into the device, stores the
 * device in the application and finishes. The calling screen therefore reads the choice from the
 * stored device, not from a result intent.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.students_watch.bean.DevicesBean;

/**
 * 选择重复的星期：编辑 attrInfo.myTime 中的星期位（第0位为周日，第1到6位为周一到周六），
 * 打开它的界面（设备禁用、闹钟）回来后读取
 */
public class SetRepeatTimeActivity extends BaseActivity {

    /**
     * Index i here matches bit i of the mask, so the order of these ids decides which box stands
     * for which weekday.
     */
    private static final int[] WEEK_IDS = {R.id.set_repeat_time_cb_0, R.id.set_repeat_time_cb_1, R.id.set_repeat_time_cb_2,
            R.id.set_repeat_time_cb_3, R.id.set_repeat_time_cb_4, R.id.set_repeat_time_cb_5, R.id.set_repeat_time_cb_6};

    private CheckBox[] weekCbs = new CheckBox[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_repeat_time_activity);
        setTextViewText(R.id.title_text_tv, "重复");
        setBackListener(R.id.text_back);

        int week = getWeek();
        for (int i = 0; i < 7; i++) {
            weekCbs[i] = (CheckBox) findViewById(WEEK_IDS[i]);
            // Example: a stored "65" is binary 1000001, so boxes 0 and 6 are ticked.
            weekCbs[i].setChecked((week & (1 << i)) != 0);
        }
        findViewById(R.id.set_repeat_time_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int week = 0;
                for (int i = 0; i < 7; i++) {
                    if (weekCbs[i].isChecked()) {
                        // Ticking boxes 1 through 5 gives 2+4+8+16+32 = 62, which is stored as
                        // "62".
                        week |= 1 << i;
                    }
                }
                DevicesBean watchDev = mApplication.getWatchDev();
                watchDev.attrInfo.myTime = "" + week;
                mApplication.setWatchDev(watchDev);
                finish();
            }
        });
    }

    /**
     * A null, empty or non-numeric myTime falls into the catch and yields 0, so no box is ticked.
     */
    private int getWeek() {
        try {
            return Integer.parseInt(mApplication.getWatchDev().attrInfo.myTime);
        } catch (Exception e) {
            return 0;
        }
    }
}
