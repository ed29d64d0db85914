/*
 * Previews one exercise paper in a WebView that loads a bundled HTML page. The launcher passes an
 * exercise id and a title; onCreate reads them, sets the screen title, configures JavaScript and
 * back-key handling, then builds the page URL from the login session and host before loading it.
 * onDestroy tears the WebView down.
 */
package com.garnovo.flparent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.FacilityLoginBean;
import com.garnovo.flparent.utils.SysUtil;

/**
* <br/>功能描述：参考版卷子预览
*/
public class ReferenceVersionWebPreviewActivity extends BaseActivity {

    private String exerciseId;
    private WebView web_view;
    private String title;

    /**
     * activity 跳转
     * @param activity
     */
    public static void launch(Activity activity, String exerciseId, String title) {
        // These extra keys must match the ones getIntentData() reads.
        Intent intent = new Intent(activity, ReferenceVersionWebPreviewActivity.class);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refrece_version_web_view);
        getIntentData();
        initViews();
        init();
    }

    /**
     * 获取上一个activity传过来的值
     */
    private void getIntentData() {
        Intent in = getIntent();
        // Missing extras leave exerciseId or title null; with no intent at all a toast is shown
        // and finish() is called.
        if (in != null) {
            // 卷子ID
            exerciseId = in.getStringExtra("exerciseId");
            title = in.getStringExtra("title");
        } else {
            SysUtil.showShortToast(this, "初始化失败！");
            finish();
        }

    }

    /**
     * 初始化view
     */
    private void initViews() {
        web_view = (WebView) findViewById(R.id.web_view);
    }

    /**
     * 初始化数据
     */
    private void init() {
        setDefinedTitle(title);
        setBackListener();

        initWebView();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        FacilityLoginBean facilityLoginBean = getSSK();
        String url = "";
        // The parameters follow '#', so they reach the page as the URL fragment rather than as a
        // query, and they are only added when a login bean exists; for example, exerciseId 42 ends
        // the URL with &exerciseId=42.
        if (facilityLoginBean != null) {
            String ssk = facilityLoginBean.getSsk();
            String host = getWMClassRommUrl();
            url = "file:///android_asset/exercise/analysis.html#host=" + host + "&ssk=" + ssk + "&app=phone.yj_ketang&exerciseId=" + exerciseId;
        }

        web_view.loadUrl(url);
    }

    /**
     * 初始化webviewe
     */
    private void initWebView() {
        WebSettings settings = web_view.getSettings();
        settings.setSupportZoom(false);// 不支持缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);// 设置使用内置的缩放控件
        settings.setJavaScriptEnabled(true);
        web_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only when a back key-down was used to step back in the WebView
                // history; otherwise false lets the event go on to the activity's own back
                // handling.
                boolean ret = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 改写物理按键——返回的逻辑
                        if (web_view.canGoBack()) {
                            web_view.goBack();
                            ret = true;
                        }
                    }
                }
                return ret;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Loading is stopped and child views are detached before destroy(), and the field is
        // nulled so the destroyed WebView is not used afterwards.
        web_view.stopLoading();
        web_view.removeAllViews();
        web_view.destroy();
        web_view = null;
    }
}
