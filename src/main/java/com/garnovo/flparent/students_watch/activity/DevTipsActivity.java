/*
 * Shows a fixed tips page with a title and a back button; it loads no data and keeps no state.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;

/**
 * 温馨提示
 */
public class DevTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_tips_activity);
        setTextViewText(R.id.title_text_tv, "温馨提示");
        setBackListener(R.id.text_back);
    }
}
