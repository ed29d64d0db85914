/*
 * Shows the about screen: gotoActivity starts it from any Context, and onCreate only inflates the
 * about_activity layout on top of the BaseActivity setup.
 */
package com.garnovo.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.baselib.mvp_base.ui.BaseActivity;
import com.garnovo.usercenter.R;

public class AboutActivity extends BaseActivity {

    public static void gotoActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
    }
}
