/*
 * Shows a web page whose URL is passed in the intent. The URL is stored in mUrl before
 * initAgentWeb is called, so getUrl already returns it from then on.
 */
package com.app.baselib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.baselib.mvp_base.ui.BaseWebActivity;

public class WebActivity extends BaseWebActivity {
    private String mUrl;

    /**
     * go web页
     */
    public static void gotoActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra("url");
        initAgentWeb();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
