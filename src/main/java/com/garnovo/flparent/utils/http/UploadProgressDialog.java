/*
 * Shows a non-cancellable dialog with a progress bar while HttpUtilsHelper.UpLoadFile sends text
 * fields and files, and passes each upload event on to an optional FileRequestCallBack. onStart
 * opens the dialog and resets the bar's maximum to 0. The first onLoading event then sets the
 * maximum to the total byte count and updates the title percentage. On success the raw response is
 * parsed into a list of FileAttachmentBean. The dialog is dismissed on failure and on every
 * response it cannot turn into a non-empty list.
 */
package com.garnovo.flparent.utils.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.FileAttachmentBean;
import com.garnovo.flparent.activity.bean.FileResponse;
import com.garnovo.flparent.study.callBack.FileRequestCallBack;
import com.garnovo.flparent.utils.ValidateUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传进度条对话框
 */
public class UploadProgressDialog extends AlertDialog implements
		DialogInterface.OnKeyListener {

	/**
	 * Null only if inflation did not find the progressBar1 view, which is why every accessor
	 * checks it before use.
	 */
	private ProgressBar progressBar;

	private View parentView;
	
	/**
	 * Shared by onSuccess both to serialise the ResponseInfo and to parse the body into a
	 * FileResponse.
	 */
	private Gson gson;

	public UploadProgressDialog(Context context, int theme) {
		super(context, theme);
		this.initView(context);
	}

	public UploadProgressDialog(Context context, boolean cancelable,
								OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.initView(context);
	}

	public UploadProgressDialog(Context context) {
		super(context);
		this.initView(context);
	}

	/**
	 * 初始化进度条
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		gson = new Gson();
		parentView = View.inflate(context, R.layout.download_progress_dialog, null);
		progressBar = (ProgressBar) parentView
				.findViewById(R.id.progressBar1);
		this.setView(parentView);
		this.setCanceledOnTouchOutside(false);
		this.setOnKeyListener(this);
	}

	/**
	 * 设置进度条最大值
	 * 
	 * @param max
	 */
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
		}
	}

	/**
	 * 获取进度条的值
	 * 
	 * @return
	 */
	public int getMax() {
		if (progressBar != null) {
			return progressBar.getMax();
		} else {
			return 0;
		}
	}

	/**
	 * 设置进度条进度
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}

	/**
	 * Consumes back-key events that are not auto-repeats, so the back key cannot dismiss the
	 * dialog during an upload; repeated events and all other keys return false and get default
	 * handling.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}
	
	public void upLoadFile(String url, Map<String, String> sMap,
			Map<Integer, File> fMap,
			final FileRequestCallBack callBack) {
		HttpUtilsHelper.UpLoadFile(url, sMap, fMap, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				setTitle("文件上传中：0%");
				show();
				setMax(0);
				if (callBack != null) {
					callBack.onStart();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (callBack == null && isShowing()) {
					dismiss();
				}
				if (callBack != null) {
					List<FileAttachmentBean> resultList = new LinkedList<>();
					try {
						// Serialises the whole ResponseInfo with Gson and reads its "result"
						// property; if that property is absent, getString throws a JSONException,
						// and the catch below dismisses the dialog.
						String result = new JSONObject(gson.toJson(arg0)).getString("result");
						Log.e("text123","JSONObject: arg0 = " + arg0.result.trim().toString());
						Log.e("text123","JSONObject: result = " + result);
						if (!ValidateUtil.isEmpty(result)) {
							FileResponse bean = gson.fromJson(result, FileResponse.class);
							if (bean != null) {
								// A code of 200 with a non-empty response list is the only case in
								// which the dialog is left showing here; closing it on that path
								// is left to the caller's callback.
								if (200 == bean.code && !ValidateUtil.isEmpty(bean.response)) {
									resultList = bean.response;
								} else {
									if(isShowing()) {
										dismiss();
									}
								}
							} else {
								if(isShowing()) {
									dismiss();
								}
							}
						} else {
								if(isShowing()) {
									dismiss();
								}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("text123", "onSuccess: " + e.getMessage());
						if(isShowing()) {
							dismiss();
						}
					}
					
					// Called for every success response when a callback exists, with an empty list
					// whenever parsing failed or the server returned no attachments.
					callBack.onSuccess(arg0, resultList);
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(isShowing()) {
					dismiss();
				}
				if (callBack != null) {
					callBack.onFailure(arg0, arg1);
				}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				int max = getMax();
				// A maximum above 0 means an earlier event already set it, so only the first event
				// after onStart, which reset it to 0, stores total. The (int) cast assumes the
				// upload is smaller than Integer.MAX_VALUE bytes.
				if (max > 0) {
				} else {
					setMax((int) total);
				}
				// Example: total 2000 and current 500 give floor(500 / 2000 * 100) = 25, so the
				// title reads "文件上传中：25%" and the bar moves to 500 of 2000.
				if (isUploading) {
				// 文件处于上传中
					setTitle("文件上传中："
							+ (int) Math.floor((double) current
									/ (double) total * 100) + "%");
					setProgress((int) current);
				}
				if (callBack != null) {
					callBack.onLoading(total, current, isUploading);
				}
			}
		});
	}
}
