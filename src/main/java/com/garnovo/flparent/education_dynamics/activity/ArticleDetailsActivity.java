/*
 * Shows one article in a WebView: the caller passes the list's article through the intent,
 * onCreate reads it, wires the title bar, the share button and the reload button, configures the
 * WebView and then requests the article detail under event code 0. The reply comes back through
 * onEventRunEnd, is parsed into articleDetailBean, and the detail URL is loaded into the WebView,
 * while a failed or empty reply shows the no-data layout instead. articleDetailBean is the state
 * shared by loading and sharing, so the share button does nothing until a detail with a URL has
 * arrived. The inner clients keep navigation inside the WebView and map page alerts to toasts.
 */
package com.garnovo.flparent.education_dynamics.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.education_dynamics.bean.ArtcleDetailsBean;
import com.garnovo.flparent.education_dynamics.bean.TopicArticleListBean;
import com.garnovo.flparent.education_dynamics.response.ArtcleDetailsResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 教育动态里面总动态的某个教育话题的article 列表里面的 article 详情
 * 
 * 
 */
public class ArticleDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvBack;
	private TextView tvTitle;
	private WebView webView;
	private Button btn_function;
	private ArtcleDetailsBean articleDetailBean;
	private TopicArticleListBean.Article articleBean;

	/**
	 * 数据异常
	 */
	private View rl_default_no_data;

	/**
	 * Order matters here: getIntentData must set articleBean before getNetDatas reads it, and
	 * initViews must fill the view fields before initEvents and init dereference them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_details);
		getIntentData();
		initViews();
		initEvents();
		init();
		getNetDatas();
	}

	/**
	 * 获取intent 里面传递过来的 数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// If the "article" extra is absent this stays null, and getNetDatas then sends no
			// request, leaving the page empty.
			articleBean = (TopicArticleListBean.Article) intent.getSerializableExtra("article");
		}
	}

	/**
	 * 启动本activity
	 * 
	 * @param activity
	 *            activity
	 * @param bean
	 *            TopicArticleListBean.Article
	 */
	public static void launch(Activity activity, TopicArticleListBean.Article bean) {
		// The extra key "article" must match the one read in getIntentData.
		Intent intent = new Intent(activity, ArticleDetailsActivity.class);
		intent.putExtra("article", bean);
		activity.startActivity(intent);
	}

	/**
	 * 获取网络数据
	 */
	private void getNetDatas() {
		// Without an article no request is made and neither result callback fires.
		if (articleBean != null) {
			Map<String, String> map = new HashMap<String, String>();
			// The id is turned into a string by concatenation, so an id of 62 is sent as "62".
			map.put("ArticleID", articleBean.getEDUCATIONARTICLEID() + "");
			pushEvent(0, true, HttpURL.HTTP_GetArticleDetail, map);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		tvTitle.setText(getString(R.string.app_name));
		btn_function.setVisibility(View.VISIBLE);
		btn_function.setText("分享");
		initWebView();
	}

	@Override
	public void onEventRunEnd(int eventcode, String resultJson) {
		super.onEventRunEnd(eventcode, resultJson);
		// Only event code 0 is issued by this screen, so every other code is ignored.
		switch (eventcode) {
			case 0:
				onGetArticleDataBack(resultJson);
				break;

			default:
				break;
		}
	}

	@Override
	public void onExceptionEolor(int eventcode, String resultJson) {
		super.onExceptionEolor(eventcode, resultJson);
		switch (eventcode) {
			case 0:
				// Showing the no-data layout exposes the reload button, whose click calls
				// getNetDatas again.
				rl_default_no_data.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}

	/**
	 * 获取数据返回
	 * 
	 * @param resultJson
	 */
	private void onGetArticleDataBack(String resultJson) {
		ArtcleDetailsResponse res = ParseUtils.parseJson(resultJson, ArtcleDetailsResponse.class);
		// A null parse result and a null payload are both treated as failure, which shows the
		// no-data layout and a toast.
		if (res != null && res.getResponse() != null) {
			rl_default_no_data.setVisibility(View.GONE);
			articleDetailBean = res.getResponse();
			showDetailsDatas();
		} else {
			rl_default_no_data.setVisibility(View.VISIBLE);
			SysUtil.showShortToast(ArticleDetailsActivity.this, getString(R.string.get_net_datas_fail));
		}
	}

	/**
	 * 显示详情内容
	 */
	private void showDetailsDatas() {
		// An empty detail URL leaves the WebView blank with no message.
		if (articleDetailBean != null && !TextUtils.isEmpty(articleDetailBean.getDETAILURL())) {
			String detailurl = articleDetailBean.getDETAILURL();
			webView.loadUrl(detailurl);
		}
	}

	/*
	 * 初始化WebView
	 */
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false); // 不支持缩放
		settings.setBuiltInZoomControls(true); // 设置出现缩放工具
		settings.setJavaScriptEnabled(true); // 支持js

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// On a back key press the WebView steps back through its own history and consumes the
		// event, and only on its first page does it return false so the activity handles back and
		// finishes.
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag1 = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

					if (webView.canGoBack()) {
						webView.goBack(); // 返回前一个页面
						flag1 = true;
					} else {
						flag1 = false;
					}
				}
				return flag1;
			}
		});
	}

	/*
	 * 初始化事件
	 */
	private void initEvents() {
		tvBack.setOnClickListener(this);
		btn_function.setOnClickListener(this);
		findViewById(R.id.but_reload).setOnClickListener(this);
	}

	/*
	 * 初始化View
	 */
	private void initViews() {
		tvBack = (TextView) findViewById(R.id.back_tv);
		tvTitle = (TextView) findViewById(R.id.title_centre_tv);
		webView = (WebView) findViewById(R.id.web_view_for_education);
		btn_function = (Button) findViewById(R.id.btn_function);
		rl_default_no_data = findViewById(R.id.rl_default_no_data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_tv:
				finish();
				break;
			case R.id.btn_function: // 分享按钮
				doShare();
				break;
			case R.id.but_reload:
				getNetDatas();
				break;
			default:
				break;
		}
	}

	/**
	 * 分享
	 */
	private void doShare() {
		// The same URL checks as showDetailsDatas apply, so a tap before the detail arrives is
		// ignored.
		if (articleDetailBean != null && !TextUtils.isEmpty(articleDetailBean.getDETAILURL())) {
			OnekeyShare oks = new OnekeyShare();
			// Title and text fall back to the app name when empty, and the image is set only when
			// a photo URL exists.
			if (!TextUtils.isEmpty(articleDetailBean.getTITLE())) {
				oks.setTitle(articleDetailBean.getTITLE());
			} else {
				oks.setTitle(getString(R.string.app_name));
			}
			oks.setTitleUrl(articleDetailBean.getDETAILURL());

			if (TextUtils.isEmpty(articleDetailBean.getRESUME())) {
				oks.setText(getString(R.string.app_name));
			} else {
				oks.setText(articleDetailBean.getRESUME());
			}
			if (!TextUtils.isEmpty(articleDetailBean.getPHOTOURL())) {
				oks.setImageUrl(articleDetailBean.getPHOTOURL());
			}

			oks.setUrl(articleDetailBean.getDETAILURL());
			oks.setSite(getString(R.string.app_name_name));
			oks.setSiteUrl(articleDetailBean.getDETAILURL());

			oks.show(this);
		}
	}

	/** 显示分享的窗口 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://192.168.0.182:83/system/attachment/0.png");

		// text是分享文本
		oks.setText("来呀");

		oks.setImageUrl("https://www.zhuangbi.info/uploads/i/2018-11-04-c56d9005b4614f53ab52291ef2997cba.jpg");
		// url是分享内容的链接
		oks.setUrl("http://203.0.113.10:8093/m/educational//view/62.shtml?rst=110");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://203.0.113.10:8093/m/educational//view/62.shtml?rst=110");

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is emptied and destroyed after super.onDestroy and the field is then
		// cleared.
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	/**
	 * 内部类
	 * 
	 * 
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			/*H5页面里面的alert 以Toast 显示内容*/
			if (!TextUtils.isEmpty(message)) {
				SysUtil.showShortToast(ArticleDetailsActivity.this, message);
			}
			// Confirming the result lets the page script continue past its alert, because
			// returning true means no dialog is shown.
			result.confirm();
			return true;
		}
	}

	/**
	 * webView client
	 * 
	 * 
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded in this same WebView, and returning true stops the system from
			// handing it elsewhere.
			view.loadUrl(url); // 在应用内部加载url
			return true; // 返回true
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The title bar shows the page's own title once it loads, and keeps the app name when
			// the page has none.
			String title = view.getTitle();
			if (!TextUtils.isEmpty(title)) {
				tvTitle.setText(title);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			SysUtil.showShortToast(ArticleDetailsActivity.this, "加载错误!");
			// On a load error the WebView returns to the previous page, or closes the screen when
			// there is no earlier page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load.
			handler.cancel();
		}
	}

}
