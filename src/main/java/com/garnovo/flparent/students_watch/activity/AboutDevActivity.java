/*
 * Shows the device information screen: inflates its layout, titles it "关于设备" and wires the back
 * control through the BaseActivity helpers.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;

public class AboutDevActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_dev_activity);
        setTextViewText(R.id.title_text_tv, "关于设备");
        setBackListener(R.id.text_back);
    }
}
