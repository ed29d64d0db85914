/*
 * Confirms that a student was added. Any click, on the back label or the done button, just
 * finishes this screen, since the view ID is not checked. That returns to AddChildActivity, which
 * then finishes in its onActivityResult.
 */
package com.garnovo.flparent.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;

public class AddStudentSucceedActivity extends BaseActivity implements View.OnClickListener {
    private View but_succeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_succeed);
        init();
    }

    private void init() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        but_succeed = findViewById(R.id.but_succeed);
        but_succeed.setOnClickListener(this);
        TextView titleCenter = (TextView) findViewById(R.id.title_centre_tv);
        titleCenter.setText("添加完成");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
