/*
 * Lets the user pick or take a photo and makes it the avatar of the student passed in under the
 * extra "to_user_info_key". The album and camera flows are started through the base class, which
 * hands the chosen file path to onPicturePath. Saving takes two steps: the file is uploaded
 * through UploadProgressDialog, then the returned attachment list is sent as JSON with request id
 * 1. When the reply has code "200" and a non-empty url, the url is stored on userInfo and in the
 * cached student list. The updated bean is then returned to the caller and the screen closes.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.FileAttachmentBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.response.UpLoadHeadImageResponse;
import com.garnovo.flparent.study.callBack.FileRequestCallBack;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.UploadProgressDialog;
import com.garnovo.flparent.utils.media.MediaUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：修改头像
 */
public class ModifyHeadImageActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title_centre_tv;
	private ImageView iv_image_head;
	private StudentBean userInfo;
	private UploadProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_head_image);
		getIntentData();
		// getIntentData may call finish(), but finish() does not end onCreate. This return keeps
		// init from using a null userInfo.
		if (userInfo == null) {
			return;
		}
		initViews();
		initEvents();
		init();
	}

	/**
	 * 功能：接收传输的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			userInfo = (StudentBean) intent
					.getSerializableExtra("to_user_info_key");
			if (userInfo == null) {
				SysUtil.showShortToast(this, "初始化错误");
				finish();
			}
		} else {
			SysUtil.showShortToast(this, "初始化错误");
			finish();
		}
	}

	private void initViews() {
		// Closing from here sets no result, so the caller gets no updated bean.
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.ll_get_from_album).setOnClickListener(this);
		findViewById(R.id.ll_get_from_carmera).setOnClickListener(this);
		iv_image_head = (ImageView) findViewById(R.id.iv_image_head);
		title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
	}

	private void initEvents() {
	}

	private void init() {
		title_centre_tv.setText("设置头像");
		MediaUtils.displayImageHeadicon(this, iv_image_head,
				"" + userInfo.getFK_USERID(), userInfo.getNAME(),
				userInfo.getPHOTOURL());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.ll_get_from_album:
			// The album and camera flows both end in onPicturePath with the chosen file's path.
			openPohot(true);
			break;
		case R.id.ll_get_from_carmera:
			initCamera(true);
			break;
		default:
			break;
		}
	}

	// 选取或拍摄图片后上传
	@Override
	protected void onPicturePath(String filePath) {
		super.onPicturePath(filePath);
		Map<String, String> sMap = new HashMap<String, String>();
		sMap.put("FileType", "40");
		Map<Integer, File> fMap = new HashMap<Integer, File>();
		// A single file is sent, under key 0.
		fMap.put(0, new File(filePath));
		dialog = new UploadProgressDialog(this);
		dialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, fMap,
				new FileRequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo,
							List<FileAttachmentBean> resultList) {
						// The progress dialog is closed before the upload result is acted on.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (resultList != null && resultList.size() > 0
								&& userInfo != null) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("UserID", "" + userInfo.getFK_USERID());
							// The attachment list is serialized with the base class's gson as the
							// Media field. Request id 1 routes the reply to onUpLoadHeadImageBack.
							map.put("Media", gson.toJson(resultList));
							pushEvent(1, HttpURL.HTTP_UpdateUserHeader2, map);
						} else {
							SysUtil.showShortToast(
									ModifyHeadImageActivity.this, "头像上传失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						SysUtil.showShortToast(ModifyHeadImageActivity.this,
								"头像上传失败！");
					}
				});
	}

	@Override
	public void onEventRunEnd(int id, String event) {
		super.onEventRunEnd(id, event);
		switch (id) {
		case 1:
			onUpLoadHeadImageBack(event);
			break;
		}
	}

	// 上传头像后返回数据
	private void onUpLoadHeadImageBack(String json) {
		UpLoadHeadImageResponse res = ParseUtils.parseJson(json,
				UpLoadHeadImageResponse.class);
		// Success needs code exactly "200" and a non-empty url. Anything else, including a reply
		// that fails to parse, shows the failure toast and keeps the screen open.
		if (res != null && !TextUtils.isEmpty(res.getCode())
				&& res.getCode().equals("200") && res.getResponse() != null
				&& !TextUtils.isEmpty(res.getResponse().getUrl())) {
			SysUtil.showShortToast(this, "修改头像成功！");
			userInfo.setPHOTOURL(res.getResponse().getUrl());
			saveAllstudentInfo();
			Intent intent = new Intent();
			intent.putExtra("to_user_info_key", userInfo);
			// The caller receives result code 13454 and the updated bean under the same key it
			// passed in.
			setResult(13454, intent);
			finish();
		} else {
			SysUtil.showShortToast(this, "修改头像失败！");
		}
	}

	// 设置头像
	private void setHeadImage(final String url) {
		// Sets the face url on the Tencent IM profile. On success it does the same local update,
		// result and finish as onUpLoadHeadImageBack.
		TIMFriendshipManager.getInstance().setFaceUrl(url, new TIMCallBack() {
			@Override
			public void onSuccess() {
				SysUtil.showShortToast(ModifyHeadImageActivity.this, "修改头像成功！");
				userInfo.setPHOTOURL(url);
				saveAllstudentInfo();
				Intent intent = new Intent();
				intent.putExtra("to_user_info_key", userInfo);
				setResult(13454, intent);
				finish();
			}

			@Override
			public void onError(int i, String s) {
				SysUtil.showShortToast(ModifyHeadImageActivity.this, "修改头像失败！");
			}
		});
	}

	// 保存子账户信息
	private void saveAllstudentInfo() {
		// Finds the cached student whose FK_USERID matches userInfo's, copies the new photo url
		// onto it, and writes the whole list back as JSON under USER_PARENT_STUDENTS_INFOR. It
		// stops at the first match; with no match or no cached list, nothing is saved.
		List<StudentBean> list = getStudentsInfor();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				StudentBean studentBean = list.get(i);
				if (studentBean != null
						&& TextUtils.equals(studentBean.getFK_USERID(),
								userInfo.getFK_USERID())) {
					studentBean.setPHOTOURL(userInfo.getPHOTOURL());
					PreferencesService.setSetting_Str(this,
							"USER_PARENT_STUDENTS_INFOR",
							gson.toJson(list));
					return;
				}
			}
		}
	}
}
