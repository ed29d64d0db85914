/*
 * Displays one file described by a NetworkFileBean taken from the intent, picking a renderer by
 * its media type. Text is fetched on a worker thread and handed to a Handler for display. GIFs and
 * most other types go to the WebView, other images to a zoomable image view, and PDFs are
 * downloaded into the local download directory and rendered by PDFView. onCreate reads the intent,
 * binds the views, wires the listeners and configures the WebView, and starts showing the file
 * only on Wi-Fi; otherwise the user taps the online-show control. A download button saves the file
 * under a path that must resolve inside the download directory. A favorite toggle sends request 0,
 * whose reply flips the button and posts a status event.
 */
package com.garnovo.flparent.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.NetworkFileBean;
import com.garnovo.flparent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.flparent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.LocalUrlManager;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.SystemUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpUtilsHelper;
import com.garnovo.flparent.view.TouchImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件显示
 */
public class NotificationFileShowActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private NetworkFileBean fileBean;// 文件bean
	PDFView.Configurator configurator;// 配置器

	private LinearLayout ll_empty;// 数据为空
	private LinearLayout ll_file_progress;// 文件加载中
	private RelativeLayout rl_download_progress;// 下载进度显示
	private TextView tv_download_progress;//下载进度显示
	private ImageView iv_icon;// 文件icon图标
	private TextView tv_name;// 文件名称
	private TextView tv_online_show;// 在线显示
	private Button btn_download;// 下载
	private WebView webView;// 要显示的网页
	private FrameLayout rl_pdf;// pdf
	private PDFView pdfView;
	private TouchImageView imageView;// 图片
	private TextView tv_pdf_title;
	private ImageView btn_roomuser;

	/**
	 * Starts empty; the handler replaces an empty value with utf-8 before using it as the encoding
	 * of the text page.
	 */
	private String encode = "";// 编码方式

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, String> map = (Map<String, String>) msg.obj;
			String data = map.get("result");
			String errorMessage = map.get("errorMessage");
			if (ValidateUtil.isEmpty(encode)) {
				encode = "utf-8";
			}
			if (!ValidateUtil.isEmpty(data)) {
				// HTML-escaping inside a pre block shows the text literally with its line breaks
				// kept; the progress panel is hidden later by onPageFinished.
				webView.loadDataWithBaseURL(null, "<pre>" + TextUtils.htmlEncode(data) + "</pre>", "text/html", encode, null);
			} else {
				// A missing or empty result swaps the progress panel for the empty panel and
				// toasts the error text from the map.
				ll_file_progress.setVisibility(View.GONE);
				ll_empty.setVisibility(View.VISIBLE);
				SysUtil.showShortToast(context, errorMessage);
			}

		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_file_show);
		// getIntentData must run before findView, because findView reads fileBean to decide the
		// favorite button's first visibility.
		getIntentData();
		findView();
		// finish() inside getIntentData does not stop onCreate, so this return keeps listeners,
		// init and load from touching a null bean.
		if (fileBean == null) {
			return;
		}
		setListener();
		init();
		load();
	}
	
	
	
	
	
	
	

	private void load() {
		// 根据网络类型加载
		// 如果是wifi，直接show()
		// 不是wifi，不加载
		if (SystemUtils.isWifi(context)) {
			show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 释放内存资源
	 */
	@Override
	protected void onDestroy() {
		// pdfView is bound in findView, which runs before the early return in onCreate, so it is
		// set here even when no bean arrived.
		pdfView.recycle();
		super.onDestroy();
	}

	/**
	 * 打开pdf文件
	 * 
	 * @param path
	 */
	private void showPDF(String path) {
		if(ValidateUtil.isEmpty(path)){
			return;
		}
		File file = new File(path);
		// onLoad swaps the progress panel for the PDF container once the document opens;
		// onPageChange writes the page and count values as given into the title, e.g. 3 and 10
		// give "3/10".
		pdfView.fromFile(file)
				.defaultPage(1)
				.showMinimap(false)
				.enableSwipe(true)
				.onLoad(new OnLoadCompleteListener() {
					
					@Override
					public void loadComplete(int nbPages) {
						ll_file_progress.setVisibility(View.GONE);
						rl_pdf.setVisibility(View.VISIBLE);
					}
				})
				.onPageChange(new OnPageChangeListener() {
					
					@Override
					public void onPageChanged(int page, int pageCount) {
						tv_pdf_title.setText((page)+"/"+pageCount);
					}
				})
				.load();
	}

	private void setListener() {
		tv_online_show.setOnClickListener(this);
		btn_download.setOnClickListener(this);
		btn_roomuser.setOnClickListener(this);
		findViewById(R.id.back_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.notificationFileShow_tv_online_show:// 在线显示
			show();
			break;
		case R.id.notificationFileShow_btn_download:// 下载
			// Without an SD card or a network the download tap does nothing and shows no message.
			if (!SysUtil.isHasSdcard()||!SysUtil.isNetWorkVisible(context)){
				return;
			}
			if (!ValidateUtil.isEmpty(fileBean.getMEDIAURL())) {
				final String path = getLocalFilePath(fileBean.getMEDIANAME());
				// A null path means the media name resolved outside the download directory or
				// could not be canonicalized; it is reported as a failed download.
				if (path == null) {
					btn_download.setText("下载失败,重新下载");
					return;
				}
				final File file = new File(path);
				// An existing file is not fetched again; the toast shows where it already is.
				if (!file.exists()) {
					DownLoadFile(fileBean.getMEDIAURL(), path);
				} else {
					SysUtil.showShortToast(context, "文件已存在，路径为：" + path);
				}
			}
			break;
		case R.id.btn_roomuser:
			// Action 2 removes a favorite when the button is selected, 1 adds one; request id 0
			// routes the reply to case 0 of getSuccess and getFailur, and the selection is not
			// changed until success.
			Map<String, String> map=new HashMap<String, String>();
			map.put("id", fileBean.getResourceId()+"");
			map.put("type", fileBean.getResourceType()+"");
			if(btn_roomuser.isSelected()){
				map.put("action", "2");//取消收藏
			}else{
				map.put("action", "1");//收藏
			}
			httpGet(0, "/index.php?r=dsapi/resource/favorite", map, new HashMap());
			break;
		default:
			break;
		}
	}


	/**
	 * 显示图片
	 */
	private void showImage() {
		if(ValidateUtil.isEmpty(fileBean.getBIGMEDIAURL())){
			SysUtil.showLongToast(context, "返回数据有误");
			return;
		}
		boolean isGif=false;
		String img_fileName = fileBean.getBIGMEDIAURL();
		// Only the exact suffixes ".gif" and ".GIF" count; e.g. "p.gif" yields ".gif" and takes
		// the WebView branch, while a name with no dot stays non-GIF.
		if(img_fileName.lastIndexOf(".")!=-1){
			String string = img_fileName.substring(img_fileName.lastIndexOf("."), img_fileName.length());
			if(string.equals(".GIF")||string.equals(".gif")){
				isGif=true;
			}else{
				isGif=false;
			}
		}
		// GIFs go to the WebView, which animates them, inside an absolutely centered img tag with
		// the URL HTML-escaped; wide viewport and overview mode scale the page to the screen.
		if(isGif){
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			String imageUrl = fileBean.getMEDIAURL();
			String html = "<html><img style='text-align: center;margin: auto;position: absolute;top: 0;left: 0;right: 0;bottom: 0;' src=\"" + TextUtils.htmlEncode(imageUrl) + "\"></html>";
			webView.loadDataWithBaseURL("file:///",html, "text/html", "utf-8", "");
		}else{
			// For still images the progress panel is hidden at once, and the picture loads
			// asynchronously with a placeholder until it arrives.
			ll_file_progress.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			AsyncLoadImage.displayNetImage(imageView,fileBean.getBIGMEDIAURL(), R.drawable.bg_noimg);
		}
	}
	
	
	
	
	
	
	
	
	
	@Override
	public void getSuccess(int action, String result) {
		super.getSuccess(action, result);
		switch (action) {
		case 0:
			SimpleWMResponse res = ParseUtils.parseWMJson(result,SimpleWMResponse.class);
			// Status 0 means success; the toast and event value are chosen from the selection
			// before toggling, so a selected button gives "cancelled" and event value 0, an
			// unselected one "added" and 1.
			if (res != null && res.getStatus()==0) {
				if(btn_roomuser.isSelected()){
					SysUtil.showShortToast(this, "取消收藏成功！");
				}else{
					SysUtil.showShortToast(this, "收藏成功！");
				}
				if(btn_roomuser.isSelected()){
					EventBus.getDefault().post(new ModifyResourceStatusEvent(fileBean.getResourceId(),fileBean.getResourceType(),0));
				}else{
					EventBus.getDefault().post(new ModifyResourceStatusEvent(fileBean.getResourceId(),fileBean.getResourceType(),1));
				}
				// The toggle comes last so that the messages above still read the state from
				// before the request.
				btn_roomuser.setSelected(btn_roomuser.isSelected()?false:true);
			} else {
				// On a parse failure or non-zero status the selection stays as it was.
				if(btn_roomuser.isSelected()){
					SysUtil.showShortToast(this, "取消收藏失败！");
				}else{
					SysUtil.showShortToast(this, "收藏失败！");
				}
			}
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void getFailur(int action, HttpException arg0, String arg1) {
		super.getFailur(action, arg0, arg1);
		switch (action) {
		case 0:
			// A network failure shows the same messages and also leaves the selection unchanged.
			if(btn_roomuser.isSelected()){
				SysUtil.showShortToast(this, "取消收藏失败！");
			}else{
				SysUtil.showShortToast(this, "收藏失败！");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 用第三方在线预览文件
	 */
	private void show3() {
		ll_empty.setVisibility(View.GONE);
		ll_file_progress.setVisibility(View.VISIBLE);
		webView.loadUrl("http://api.idocv.com/view/url?" + "url="+ fileBean.getMEDIAURL());
	}

	/**
	 * 显示
	 */
	private void show() {
		// Every branch starts from the progress panel, so each branch or its later callback must
		// hide it again.
		ll_empty.setVisibility(View.GONE);
		ll_file_progress.setVisibility(View.VISIBLE);
		switch (fileBean.getMEDIATYPE()) {
		case 4:// 解释txt文件
			// 不用线程不显示
			new Thread() {
				@Override
				public void run() {
					handler.obtainMessage(1,HttpUtilsHelper.downTxtFile(fileBean.getMEDIAURL())).sendToTarget();
				};
			}.start();
			break;
		case 0:// 显示图片
			showImage();
			break;
		case 3:// 显示pdf
			// A PDF must have a path inside the download directory; an existing copy is shown at
			// once, otherwise it is downloaded first when storage and network are available.
			final String localPath = getLocalFilePath(fileBean.getMEDIANAME());
			if (localPath == null) {
				SysUtil.showShortToast(context, "读取失败");
				ll_file_progress.setVisibility(View.GONE);
				ll_empty.setVisibility(View.VISIBLE);
				return;
			}
			File file = new File(localPath);
			if (!file.exists()) {
				if (!SysUtil.isHasSdcard()||!SysUtil.isNetWorkVisible(context)){
					ll_file_progress.setVisibility(View.GONE);
					ll_empty.setVisibility(View.VISIBLE);
					return;
				}
				DownLoadPDFFile(fileBean.getMEDIAURL(), localPath);
			} else {
				showPDF(localPath);
			}
			break;
		default:
			// Types 1 and 2 differ only in viewport settings, and any other type keeps whatever
			// settings were set before; LOOKURL is preferred, otherwise the media URL is appended
			// unchanged to an online document viewer address.
			if (fileBean.getMEDIATYPE()==1) {
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setLoadWithOverviewMode(false);
			} else if (fileBean.getMEDIATYPE()==2) {
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(true);
			}
			if(!ValidateUtil.isEmpty(fileBean.getLOOKURL())){
				webView.loadUrl(fileBean.getLOOKURL());
			}else{
				webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + fileBean.getMEDIAURL());
			}
			break;
		}
	}

	/**
	 * 生成下载目录中的本地文件路径，超出下载目录时返回null
	 */
	private String getLocalFilePath(String name) {
		// The path is plain concatenation, and the canonical parent of base + "x" gives the
		// directory itself whether or not base ends with a separator; e.g. base "/sdcard/dl/"
		// gives prefix "/sdcard/dl/", so "a.pdf" passes while "../a.pdf" resolves to
		// "/sdcard/a.pdf" and returns null; the uncanonicalized path is returned.
		String base = LocalUrlManager.downLoadUrl;
		String path = base + name;
		try {
			String baseDir = new File(base + "x").getCanonicalFile().getParent();
			if (baseDir == null) {
				return null;
			}
			String prefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
			String target = new File(path).getCanonicalPath();
			if (!target.startsWith(prefix)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return path;
	}

	/**
	 * 下载文件
	 * 
	 * @param serverUrl
	 * @param localUrl
	 */
	private void DownLoadFile(String serverUrl, final String localUrl) {
		// The callback drives the button label and progress row; onLoading shows the floored
		// percentage, e.g. 512 of 2048 bytes gives 25 and "25%".
		HttpUtilsHelper.DownLoadFile(serverUrl, localUrl, true ,false,new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				btn_download.setText("下载中...");
				rl_download_progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				rl_download_progress.setVisibility(View.GONE);
				btn_download.setText("下载完成");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				rl_download_progress.setVisibility(View.GONE);
				btn_download.setText("下载失败,重新下载");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				tv_download_progress.setText(((int)Math.floor((double) current/(double) total*100))+"%");
			}

		});
	}

	/**
	 * 下载文件
	 * 
	 * @param serverUrl
	 * @param localUrl
	 */
	private void DownLoadPDFFile(String serverUrl, final String localUrl) {
		// PDF downloads show no percentage; success renders the file through showPDF, and failure
		// shows the empty panel with a toast.
		HttpUtilsHelper.DownLoadFile(serverUrl, localUrl, true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				ll_file_progress.setVisibility(View.GONE);
				showPDF(localUrl);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				SysUtil.showShortToast(context, "读取失败");
				ll_file_progress.setVisibility(View.GONE);
				ll_empty.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

		});
	}

	private void init() {
		// Only beans with comeFrom 1 get the favorite button, selected when isFavorite is 1, and
		// the resource type name as title; this replaces the visibility set in findView, which
		// also required isFavorite other than -1.
		if(fileBean.getComeFrom()==1){
			btn_roomuser.setVisibility(View.VISIBLE);
			if(fileBean.getIsFavorite()==1){
				btn_roomuser.setSelected(true);
			}else{
				btn_roomuser.setSelected(false);
			}
			setDefinedTitle(fileBean.getResourceTypeName());
		}else{
			btn_roomuser.setVisibility(View.GONE);
			setDefinedTitle("文件预览");
		}
		tv_name.setText(fileBean.getMEDIANAME());
		AsyncLoadImage.displayNetImage(iv_icon,fileBean.getPHOTOURL(), R.drawable.bg_noimg);
		btn_download.setText("下载文件（" + fileBean.getMEDIASIZE() + "）");
		initWebView();
	}

	/**
	 * 加载web
	 */
	public void initWebView() {
		/*
		 * 支持网页缩放
		 */
		webView.getSettings().setSupportZoom(true);
		/*
		 * 支持JavaScript
		 */
		webView.getSettings().setJavaScriptEnabled(true);
		/*
		 * 开启图片加载
		 */
		webView.getSettings().setLoadsImagesAutomatically(true);
		/*
		 * 设置默认字体编码
		 */
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		/*
		 * 开启缓存
		 */
		webView.getSettings().setAppCacheEnabled(true);

		// Links inside the page are loaded into this same WebView, and returning true tells the
		// WebView the load was handled.
		webView.setWebViewClient(new WebViewClient() {
			/**
			 * 点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("执行shouldOverrideUrlLoading-----------------");
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				System.out.println("进入onPageStarted");
			}

			/**
			 * 当WebView加载完成的时候
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				// This is where the text, GIF and URL branches leave the loading state: the
				// progress panel goes away and the WebView appears.
				super.onPageFinished(view, url);
				System.out.println("进入onPageFinished");
				// 网页加载完成，取消进度条
				ll_file_progress.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// On a certificate error the load is cancelled instead of proceeding.
				handler.cancel();// 证书有误时取消加载
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			/**
			 * 当WebView进度改变时
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				System.out.println("进入onProgressChanged");
			}
		});
	}

	private void findView() {
		ll_empty = (LinearLayout) findViewById(R.id.notificationFileShow_ll_);
		ll_file_progress = (LinearLayout) findViewById(R.id.notificationFileShow_ll_file_progress);
		rl_download_progress = (RelativeLayout) findViewById(R.id.notificationFileShow_rl_download_progress);
		iv_icon = (ImageView) findViewById(R.id.notificationFileShow_iv_icon);
		tv_name = (TextView) findViewById(R.id.notificationFileShow_tv_name);
		tv_online_show = (TextView) findViewById(R.id.notificationFileShow_tv_online_show);
		btn_download = (Button) findViewById(R.id.notificationFileShow_btn_download);
		imageView = (TouchImageView) findViewById(R.id.notificationFileShow_ImageView);
		webView = (WebView) findViewById(R.id.notificationFileShow_WebView);
		rl_pdf = (FrameLayout) findViewById(R.id.notificationFileShow_rl_pdf);
		pdfView=(PDFView) findViewById(R.id.pdfView);
		tv_pdf_title = (TextView) findViewById(R.id.notificationFileShow_tv_pdf_title);
		tv_download_progress = (TextView) findViewById(R.id.notificationFileShow_tv_download_progress);
		btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		// The button is sized to its content and given a selector drawable whose selected state
		// shows the favorite status.
		ViewGroup.LayoutParams layoutParams =btn_roomuser.getLayoutParams();
		layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		btn_roomuser.setPadding(20, 8, 0, 8);
		btn_roomuser.setImageResource(R.drawable.selector_resource_attention);
		btn_roomuser.setLayoutParams(layoutParams);
		// This first visibility check is overridden by init whenever a bean is present.
		if(fileBean!=null&&fileBean.getIsFavorite()!=-1&&fileBean.getComeFrom()==1){
			btn_roomuser.setVisibility(View.VISIBLE);
		}else{
			btn_roomuser.setVisibility(View.GONE);
		}
	}

	private void getIntentData() {
		context = this;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// The bean is read as a Serializable under the "fileBean" key.
			fileBean = (NetworkFileBean) data.getSerializable("fileBean");
		}
		// finish() only schedules closing, so onCreate checks fileBean again itself.
		if (fileBean == null) {
			SysUtil.showShortToast(context, R.string.data_eorr);
			finish();
		}
	}

}
