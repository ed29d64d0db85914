/*
 * Builds its screen in code: a vertical layout with a TitleView whose right button is hidden,
 * above a WebView that takes the remaining height. initAgentWeb creates mWebView; the chrome
 * client copies each page title into the title bar, back presses walk the WebView history first,
 * and onDestroy releases the WebView.
 */
package com.app.baselib.mvp_base.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.app.baselib.view.TitleView;

/**
 * 网页基类：标题栏加一个 WebView，打开 getUrl() 给出的地址。
 * 标题栏显示网页标题；返回键先在网页内后退，退到底再关闭页面。
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView mWebView;
    protected TitleView mTitleView;

    /**
     * 要打开的地址
     */
    public abstract String getUrl();

    /**
     * 创建页面并加载 getUrl()，在 onCreate 中调用。
     */
    protected void initAgentWeb() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mTitleView = new TitleView(this);
        mTitleView.mRightBtn.setVisibility(View.GONE);
        root.addView(mTitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页内打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitleView.mTitleTv.setText(title);
            }
        });
        // Height 0 with weight 1 gives the WebView all the space left under the title bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        mWebView.loadUrl(getUrl());
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed and nulled before super.onDestroy; the null checks make both methods do
            // nothing if initAgentWeb never ran.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
