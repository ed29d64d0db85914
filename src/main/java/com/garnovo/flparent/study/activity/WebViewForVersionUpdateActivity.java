package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 版本更新网页: shows the version update page of the message list ("web_url"), as
 * WebViewForActivityActivity shows an activity page.
 */
public class WebViewForVersionUpdateActivity extends WebViewForActivityActivity {

    /**
     * Uses the same "web_url" key as the parent, because the inherited onCreate reads it.
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewForVersionUpdateActivity.class);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "版本更新";
    }
}
