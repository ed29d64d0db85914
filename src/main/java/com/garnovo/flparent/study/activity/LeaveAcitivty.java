/*
 * Hosts the leave record fragment in the shared fragment container layout under the title 请假, with
 * a back button.
 */
package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.study.activity.Franmet.LeaveRecordFragment;

/**
 * 请假: hosts the student's leave records.
 */
public class LeaveAcitivty extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LeaveAcitivty.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setDefinedTitle("请假");
        setBackListener();
        // Only on a fresh start: on recreation the fragment manager brings back the fragment it
        // already holds, so a second add would put two of them in fl_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new LeaveRecordFragment()).commit();
        }
    }
}
