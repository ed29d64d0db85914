/*
 * Lets the user rename one alarm reminder of the current watch device by editing the object in the
 * application-held list. The list index arrives as the "position" intent extra, and the edit field
 * starts with that alarm's current name. Saving writes the trimmed text back into that same
 * in-memory object and closes the screen; no request is sent from here.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.students_watch.bean.AlarmCockInfo;
import com.garnovo.flparent.utils.SysUtil;

import java.util.List;

/**
 * 设置闹钟标签
 */
public class DevSetAlarmClockTagActivity extends BaseActivity {
    private EditText mSetAlarmClockEt;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_set_alarm_clock_tag_activity);
        setTextViewText(R.id.title_text_tv, "设置标签");
        setBackListener(R.id.text_back);

        mSetAlarmClockEt = (EditText) findViewById(R.id.set_alarm_clock_et);
        List<AlarmCockInfo> alarmCockInfos = mApplication.getWatchDev().attrInfo.alarmReminds;
        // A missing "position" extra gives -1, which closes the screen. getExtras() must be
        // non-null for this line to run.
        mPosition = getIntent().getExtras().getInt("position", -1);
        if (-1 == mPosition) {
            finish();
        } else {
            AlarmCockInfo alarmCockInfo = alarmCockInfos.get(mPosition);
            mSetAlarmClockEt.setText(alarmCockInfo.name);
        }
        findViewById(R.id.set_alarm_clock_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mSetAlarmClockEt.getText().toString().trim();
                // Input made only of spaces trims to empty and gets a toast, leaving the alarm's
                // name unchanged.
                if (TextUtils.isEmpty(name)) {
                    SysUtil.showShortToast(DevSetAlarmClockTagActivity.this, "请输入标签");
                } else {
                    // Only the in-memory object changes, so any later read of alarmReminds through
                    // the application sees the new name.
                    mApplication.getWatchDev().attrInfo.alarmReminds.get(mPosition).name = name;
                    finish();
                }
            }
        });
    }
}
