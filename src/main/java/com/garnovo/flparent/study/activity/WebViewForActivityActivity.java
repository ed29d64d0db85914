package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;

/**
 * 活动网页: shows an activity page of the message list or a message's link ("web_url").
 * Links open inside the page; back goes back in the page before it closes the screen.
 */
public class WebViewForActivityActivity extends BaseActivity {

    private WebView web_view;

    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewForActivityActivity.class);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_for);
        // Called from onCreate so that subclasses can set their own title. An override must not
        // rely on fields the subclass sets later.
        setDefinedTitle(pageTitle());
        setBackListener();
        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web_view.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("web_url");
        // Without "web_url" the page stays blank under the title.
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    protected String pageTitle() {
        return "活动";
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first. The screen closes only when there is nothing
        // left to go back to.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
