/*
 * Shows the current user's album list in a pull-to-refresh list and lets the user add pictures to
 * a chosen album. onCreate builds the views and loads the first page. Pull-down resets the shared
 * pageNO counter to zero and pull-up requests the next page; both go through pushEvent with
 * request code 1, and the reply arrives in onEventRunEnd or onExceptionEolor. Tapping an album
 * stores it in photoAlbumBean and opens the picture picker. The chosen paths come back through
 * onPicturePath and are uploaded, and the returned attachment list is then posted to that album
 * under request code 3.
 */
package com.garnovo.flparent.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.FileAttachmentBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.contacts.adapter.AdapterClassPhoto;
import com.garnovo.flparent.contacts.adapter.AdapterClassPhoto.onClickPhoto;
import com.garnovo.flparent.contacts.bean.PhotoBean;
import com.garnovo.flparent.contacts.bean.RegisterResponse;
import com.garnovo.flparent.study.callBack.FileRequestCallBack;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.UploadProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的相册
 *
 */
public class RegisterActvitiy extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView>, onClickPhoto {

	private PullToRefreshListView register_lv;
	private AdapterClassPhoto adapter;
	private RelativeLayout no_data_rl;
	private TextView no_data_tv_text_btn;
	/**
	 * Album the user last tapped; the upload callback reads its CLASSALBUMID, so a tap has to come
	 * before the picture-path callback.
	 */
	private PhotoBean photoAlbumBean;
	private UploadProgressDialog progressDialog;
	private StudentBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before inti() and the first refresh, because pushEvent sends nothing while userInfo
		// is null.
		userInfo=getUsetIfor();
		setContentView(R.layout.actvitiy_register);
		inti();
		// Loads page 0 right away by reusing the pull-down handler, which also resets the page
		// counter.
		onPullDownToRefresh(register_lv);
	}

	private void inti() {
		intiTilet("我的相册", "", 0, this);
		register_lv = (PullToRefreshListView) findViewById(R.id.register_lv);
		register_lv.setMode(Mode.BOTH);
		no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);
		no_data_tv_text_btn = (TextView) findViewById(R.id.no_data_tv_text_btn);
		adapter = new AdapterClassPhoto(this,"no");
		register_lv.setOnRefreshListener(this);
		no_data_tv_text_btn.setOnClickListener(this);
		adapter.setClickPhotoListener(this);
		adapter.setUserBoobelan(true);
		register_lv.setAdapter(adapter);

	}

	/**
	 * 请求网络异常
	 */
	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		// Stops the refresh spinner for every request code, not just code 1.
		register_lv.onRefreshComplete();
		switch (code) {
		// A failed list request swaps the list for the no-data panel, even when earlier pages are
		// already shown.
		case 1:
			no_data_rl.setVisibility(View.VISIBLE);
			register_lv.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 网络回调
	 */
	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		register_lv.onRefreshComplete();
		switch (code) {
		case 1:
			RegisterResponse response = gson.fromJson(event,
					RegisterResponse.class);
			if (response != null) {
				if (response.getResponse() != null
						&& response.getResponse().size() > 0) {
					no_data_rl.setVisibility(View.GONE);
					register_lv.setVisibility(View.VISIBLE);
					// Page 0 replaces the adapter contents so that a pull-down refresh drops old
					// rows; later pages append.
					if (pageNO == 0) {
						adapter.replaceAll(response.getResponse());
					} else {
						adapter.addAll(response.getResponse());
					}
					// pageNO now names the next page to fetch. With a page count of 2, loading
					// pages 0 and 1 leaves it at 1 and then 2, keeping BOTH; loading page 2 makes
					// it 3, which exceeds 2 and turns pull-up off.
					pageNO++;
					if (pageNO > response.getPageCount()) {
						register_lv.setMode(Mode.PULL_FROM_START);
					} else {
						register_lv.setMode(Mode.BOTH);
					}
				} else {
					// An empty page keeps whatever rows are already loaded, and shows the no-data
					// panel only when the adapter is empty.
					if (adapter.getCount() > 0) {
						no_data_rl.setVisibility(View.GONE);
						register_lv.setVisibility(View.VISIBLE);
					} else {
						no_data_rl.setVisibility(View.VISIBLE);
						register_lv.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
	}

	/**
	 * 控件点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			this.finish();
			break;
		case R.id.no_data_tv_text_btn:
			// The no-data panel's button retries from page 0.
			onPullDownToRefresh(register_lv);
			break;

		default:
			break;
		}

	}

	/**
	 * 点击图片后接口回调传值
	 */
	@Override
	public void onClickPhoto(View v) {
		photoAlbumBean = (PhotoBean) v.getTag();
		// A row whose view carries no PhotoBean tag is ignored, so the picker never opens without
		// an album to post into.
		if (photoAlbumBean != null) {
			onPicList(9); // 调用相册对话框
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Resetting before the request makes onEventRunEnd replace the list instead of appending
		// to it.
		pageNO = 0;
		pushEvent(pageNO);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the current pageNO, which onEventRunEnd has already moved past the last loaded
		// page.
		pushEvent(pageNO);
	}

	/**
	 * 请求网络获取班级相册数据
	 * 
	 * @param PageNO
	 *            当前页码
	 */
	protected void pushEvent(int PageNO) {
		// Without a user nothing is requested, so no callback arrives and the list stays as it is.
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ClassID", "" + userInfo.getFK_CLASSID());
			map.put("UserID", userInfo.getFK_USERID()+"");
			map.put("PageNO", ""+PageNO);
			map.put("PageSize", ""+pageSize);
			pushEvent(1, false, HttpURL.HTTP_GetMyAlbumWithClassID, map);
		}
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, RegisterActvitiy.class);
		activity.startActivity(intent);
	}


	@Override
	protected void onPicturePath(List<String> filePath) {
		super.onPicturePath(filePath);
		// Each batch of chosen pictures is uploaded as one request.
		UpLoadPicThread(filePath);
	}

	private void UpLoadPicThread(List<String> filePath) {
		Map<String, String> sMap = new HashMap<String, String>();
		Map<Integer, File> vMap = new HashMap<Integer, File>();
		sMap.put("FileType", "7");
		// An empty or absent path list still starts the upload, with an empty file map.
		if (!ValidateUtil.isEmpty(filePath)) {
			for (int i = 0; i < filePath.size(); i++) {
				// Files are keyed by their position in the picked list, from 0 to size-1.
				vMap.put(i, new File(filePath.get(i)));
			}
		}
		progressDialog = new UploadProgressDialog(this);
		progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, vMap,
				new FileRequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0,
										  List<FileAttachmentBean> resultList) {
						// The album post runs only when the upload returned attachments; the
						// dialog is dismissed in every case.
						if (resultList != null && resultList.size() > 0) {
							String picData = gson.toJson(resultList);
							Map<String, String> map = new HashMap<String, String>();
							map.put("ClassAlbumid", photoAlbumBean.getCLASSALBUMID() + "");
							map.put("CreateUserID", userInfo.getFK_USERID()+"");
							map.put("ParentID", userInfo.getPARENT_USERID()+"");
							map.put("Media", picData);
							// No case in this class's onEventRunEnd handles request code 3.
							pushEvent(3, false, HttpURL.HTTP_UploadClassAlbumPhoto, map);
						}
						if(progressDialog!=null&&progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(progressDialog!=null&&progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						// Failure dismisses the dialog before telling the user the upload failed.
						SysUtil.showShortToast(RegisterActvitiy.this, "上传照片失败");
					}
				});

	}
}
