package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.study.bean.MainMenuBean;

/**
 * A menu entry that is a web page (帮助 and the like): shows the entry's APP_URL under its name.
 * Links open inside the page; back goes back in the page before it closes the screen.
 */
public class WebViewForHelpActivity extends BaseActivity {

    private WebView web_view;

    public static void launch(Activity activity, MainMenuBean menu) {
        Intent intent = new Intent(activity, WebViewForHelpActivity.class);
        // Stored as a Serializable extra, matching the getSerializableExtra read in onCreate.
        intent.putExtra("menu", menu);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_for);
        setBackListener();
        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        // Without this client, links would leave the screen for an outside browser.
        web_view.setWebViewClient(new WebViewClient());
        MainMenuBean menu = (MainMenuBean) getIntent().getSerializableExtra("menu");
        // Without a menu the screen shows neither a title nor a page.
        if (menu != null) {
            setDefinedTitle(menu.getAPPNAME());
            web_view.loadUrl(menu.getAPP_URL());
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only at its start.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
