/*
 * Lets a user write a class-circle post with up to three photos and submit it. Photos from the
 * album or camera arrive through onPicturePath and are added both to imagePath and to the grid
 * adapter, ahead of a trailing placeholder item, while imageNumUT counts them against the limit of
 * 3. Tapping Done with text either submits the post straight away or first uploads the photos and
 * then submits with the returned attachment list as JSON. Both paths submit with request code 0,
 * which onEventRunEnd handles. imagePath, imageNumUT and the adapter must change together so the
 * grid, the counter and the upload list agree.
 */
package com.garnovo.flparent.contacts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.LookBigPictureActivity;
import com.garnovo.flparent.activity.bean.FileAttachmentBean;
import com.garnovo.flparent.contacts.adapter.ClassCrateImageAdapter;
import com.garnovo.flparent.contacts.bean.OtherBean;
import com.garnovo.flparent.contacts.bean.ReviewedPhotoResponse;
import com.garnovo.flparent.study.bean.MediaBean;
import com.garnovo.flparent.study.callBack.FileRequestCallBack;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpBean;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.UploadProgressDialog;
import com.garnovo.flparent.view.dialog.ActionSheetDialog;
import com.garnovo.flparent.view.dialog.GetIntegralTipDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类说明: 班级圈添加动态
 */
@SuppressLint("UseSparseArrays")
public class ClassCircleCreateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClassCrateImageAdapter.StundyImageOnClik {

	/** 内容输入框 */
	private EditText contentEt;
	/** 显示图片 */
	private GridView photoGv;
	/** 图片适配器 */
	private ClassCrateImageAdapter photoAdapter;
	/** 完成 */
	private Button btn_function;
	/** 上传文件进度框 **/
	private UploadProgressDialog progressDialog;
	/** 当前上下文 **/
	private Context context;
	/** 班级名称显示TV */
	private TextView classNameTv;
	/** 添加图片 */
	private LinearLayout add_photo_voide_LL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_circle_create);
		setBackListener();
		setDefinedTitle("添加动态");
		// findView must run after setContentView because it looks its views up in that layout.
		findView();
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		context = this;

		contentEt = (EditText) findViewById(R.id.class_circle_create_et_content);
		photoGv = (GridView) findViewById(R.id.class_circle_gv_photo);
		btn_function = (Button) findViewById(R.id.btn_function);
		add_photo_voide_LL = (LinearLayout) findViewById(R.id.add_photo_voide_LL);
		classNameTv = (TextView) findViewById(R.id.class_circle_tv_class_name);
		photoAdapter = new ClassCrateImageAdapter(this);
		photoAdapter.setPohotItme(2);
		photoGv.setAdapter(photoAdapter);
		// This empty MediaBean is the placeholder tile: onItemClick treats an item without a URL
		// as the add button. Later photos are inserted at index imagePath.size(), which keeps this
		// placeholder last.
		photoAdapter.addItem(new MediaBean());

		btn_function.setText("完成");
		btn_function.setVisibility(View.VISIBLE);

		btn_function.setOnClickListener(this);
		photoGv.setOnItemClickListener(this);
		photoAdapter.setStundyImageOnClik(this);

		classNameTv.setOnClickListener(this);
		btn_function.setOnClickListener(this);
		photoGv.setOnItemClickListener(this);
		add_photo_voide_LL.setOnClickListener(this);

		btn_function.setText("完成");
		btn_function.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_photo_voide_LL:  //选择相機或照片
				ActionSheetDialog();
				break;
			case R.id.btn_function: //完成
				// The text is trimmed, so content made only of whitespace is rejected by the check
				// below.
				String content = contentEt.getText().toString().trim();
				if (ValidateUtil.isEmpty(content)) {
					SysUtil.showShortToast(context, R.string.please_fill_content_classCircleCreate);
					return;
				}
				setEvent(content);
				break;
		}
	}

	/**
	 * imageNumUT counts the type-0 image beans currently in imagePath; maxImageNumber minus it
	 * gives the free slots.
	 */
	private final int maxImageNumber = 3;// 默认
	private int imageNumUT = 0;
	/**
	 * 选择相册或拍照
	 */
	private void ActionSheetDialog() {
		// Both entries check the free slots first. The album entry asks for only that many, so
		// with one photo chosen it requests 3 - 1 = 2. At three photos both entries show the limit
		// toast instead.
		new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				if (maxImageNumber - imageNumUT != 0) {
					onPicList(maxImageNumber - imageNumUT);
				} else {
					SysUtil.showLongToast(ClassCircleCreateActivity.this, "最多只能选择3张图片！");
				}
			}
		}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				if (maxImageNumber - imageNumUT != 0) {
					initCamera(false);
				} else {
					SysUtil.showLongToast(ClassCircleCreateActivity.this, "最多只能选择3张图片！");
				}
			}
		}).show();
	}

	/**
	 * 添加动态调接口
	 * 
	 * @param content
	 */
	private void setEvent(String content) {
		// Without photos the post is sent at once with an empty Media field. With photos the files
		// are uploaded first, and the post is sent from the upload callback.
		if (imagePath.size() <= 0) {
			Map<String, String> event = new HashMap<String, String>();
			event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
			event.put("ClassID", String.valueOf(getUsetIfor().getFK_CLASSID()));
			event.put("Content", content);
			event.put("Media", "");
			pushEvent(0, true, HttpURL.HTTP_SubmitClassDynamic, event);
		} else {
			Map<String, String> sMap = new HashMap<String, String>();
			Map<Integer, File> vMap = new HashMap<Integer, File>();
			sMap.put("FileType", "0");
			if (!ValidateUtil.isEmpty(imagePath)) {
				for (int i = 0; i < imagePath.size(); i++) {
					// Each file is keyed by its index in imagePath, so the map holds one entry per
					// selected photo.
					vMap.put(i, new File(imagePath.get(i).getMEDIAURL()));
				}
			}
			progressDialog = new UploadProgressDialog(this);
			progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, vMap, new FileRequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo<String> arg0, List<FileAttachmentBean> resultList) {
					if (resultList != null && resultList.size() > 0) {
						// The attachment list returned by the upload is serialized with gson into
						// the Media field, so the post refers to uploaded files rather than local
						// paths.
						String picData = gson.toJson(resultList);
						Map<String, String> event = new HashMap<String, String>();
						event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
						event.put("ClassID", String.valueOf(getUsetIfor().getFK_CLASSID()));
						event.put("Content", content);
						event.put("Media", picData);
						pushEvent(0, true, HttpURL.HTTP_SubmitClassDynamic, event);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// On upload failure no post is sent; the dialog is closed and the user stays
					// on the screen with the text and photos kept.
					Log.e("text123", "onFailure: " + "arg1" + arg1);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					SysUtil.showShortToast(context, R.string.submit_failure);
				}
			});
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		if (!ValidateUtil.isEmpty(event)) {
			switch (code) {
				case 0:
					// The same response string is parsed twice: as ReviewedPhotoResponse to read
					// the optional Other block with points data, and as HttpBean to read the
					// status code.
					ReviewedPhotoResponse response = gson.fromJson(event, ReviewedPhotoResponse.class);
					HttpBean data = gson.fromJson(event, HttpBean.class);
					// Only status 200 counts as success. The DATEREFRESH broadcast with type "1"
					// tells listeners to reload, and the activity finishes either at once or when
					// the points dialog is dismissed. Any other code leaves the screen open.
					if (200 == data.code) {
						Intent intent = new Intent();
						intent.putExtra("type", "1");
						intent.setAction("android.intent.action.DATEREFRESH");
						this.sendBroadcast(intent);
						if (response.getOther() != null) {
							OtherBean bean = response.getOther();
							new GetIntegralTipDialog(this, bean.getADDINTEGRATION(), bean.getISFULL(), "发表成功", new GetIntegralTipDialog.OnIntegralDialogDismissListener() {

								@Override
								public void onIntegtalDilogDismiss() {
									finish();
								}
							}).show();
						} else {
							finish();
						}
					}
					break;

				default:
					break;
			}
		} else {
			// An empty response body is reported with an error toast and the screen stays open.
			SysUtil.showShortToast(context, R.string.back_eorr);
		}

	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		// A request exception keeps the screen open so the user can tap Done again.
		SysUtil.showShortToast(context, R.string.submit_failure);
	}

	/**
	 * Selected photos in grid order; the adapter holds the same beans plus the trailing
	 * placeholder.
	 */
	List<MediaBean> imagePath = new ArrayList<MediaBean>();

	@Override
	protected void onPicturePath(String filePath) {
		if (!ValidateUtil.isEmpty(filePath)) {
			// The first photo swaps the empty-state add layout for the grid.
			if (photoGv.getVisibility() == View.GONE) {
				photoGv.setVisibility(View.VISIBLE);
			}
			if (add_photo_voide_LL.getVisibility() == View.VISIBLE) {
				add_photo_voide_LL.setVisibility(View.GONE);
			}
			// A single photo is added only while fewer than 3 are held; otherwise a toast is shown
			// and the path is dropped.
			if (imageNumUT < 3) {
				MediaBean bean = new MediaBean();
				bean.setMEDIATYPE(0);
				bean.setMEDIAURL(filePath);
				photoAdapter.addItem(imagePath.size(), bean);
				imagePath.add(bean);
				imageNumUT++;
			} else {
				SysUtil.showShortToast(context, "最多上传3张图片....");
			}
		}
	}


	@Override
	protected void onPicturePath(List<String> filePath) {
		if (!ValidateUtil.isEmpty(filePath)) {
			if (photoGv.getVisibility() == View.GONE) {
				photoGv.setVisibility(View.VISIBLE);
			}
			if (add_photo_voide_LL.getVisibility() == View.VISIBLE) {
				add_photo_voide_LL.setVisibility(View.GONE);
			}
			if (imageNumUT < 3) {
				for (String path : filePath) {
					// Empty paths in the list are skipped and do not raise the counter.
					if (!ValidateUtil.isEmpty(path)) {
						MediaBean bean = new MediaBean();
						bean.setMEDIATYPE(0);
						bean.setMEDIAURL(path);
						photoAdapter.addItem(imagePath.size(), bean);
						imagePath.add(bean);
						imageNumUT++;
					}
				}
			} else {
				SysUtil.showShortToast(context, "最多上传3张图片....");
			}
		}
	}

	@Override
	public void StundyImageOnClik(View v) {
		// The delete icon's tag carries its MediaBean; it is looked up in imagePath and removed
		// from both imagePath and the adapter. The counter drops only for type-0 beans, matching
		// how onPicturePath creates them.
		MediaBean url = (MediaBean) v.getTag();
		if (url != null) {
			if (imagePath.indexOf(url) != -1) {
				imagePath.remove(imagePath.indexOf(url));
				photoAdapter.removeItem(url);
				if (url.getMEDIATYPE() == 0) {
					imageNumUT--;
				}
			}
			// When the last photo is removed, the grid is hidden and the add layout shown again,
			// restoring the initial state.
			if (imagePath.size() == 0) {
				if (add_photo_voide_LL.getVisibility() == View.GONE) {
					add_photo_voide_LL.setVisibility(View.VISIBLE);
				}
				if (photoGv.getVisibility() == View.VISIBLE) {
					photoGv.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 多图片适配器
	 */
	class PhotoAdapter extends SetBaseAdapter<File> {

		/**
		 * Rows are recycled: a new row stores its ViewHoder in its tag, and a reused row reads it
		 * back. Each item is a File shown from its path.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_class_circle_create_image, null);
				hoder = new ViewHoder(convertView);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			File file = (File) getItem(position);
			if (file != null) {
				hoder.setVule(file.getPath(), position);
			}
			return convertView;
		}

		class ViewHoder implements View.OnClickListener {
			ImageView image;
			ImageView delete_image;
			int position;

			public ViewHoder(View view) {
				image = (ImageView) view.findViewById(R.id.item_class_circle_create_iv);
				delete_image = (ImageView) view.findViewById(R.id.item_class_circle_create_iv_del);
				delete_image.setOnClickListener(this);
			}

			public void setVule(String path, int position) {
				this.position = position;
				// The row position is stored on the delete icon so the click handler knows which
				// item to remove.
				delete_image.setTag(position);
				AsyncLoadImage.displayLocalImage(image, path, R.drawable.bg_noimg);
			}

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// The bounds check skips a stale position, for example if the list shrank before
				// notifyDataSetChanged redrew the rows.
				if (position >= 0 && position < getAllItem().size()) {
					getAllItem().remove(position);
					notifyDataSetChanged();
				}

			}
		}

		/**
		 * Inserts the files at location, shifting later items right, then redraws the grid.
		 */
		public void addAll(int location, Collection<? extends File> collection) {
			getAllItem().addAll(location, collection);
			notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped photo's URL is looked up among the image URLs to pick the viewer's start
		// index; tapping the second photo gives indexE 1, and a URL that is not found falls back
		// to 0. The placeholder has no URL, so tapping it takes the else branch and opens the
		// picker sheet.
		Object itme = parent.getItemAtPosition(position);
		if (itme != null) {
			MediaBean urls = (MediaBean) itme;
			int indexE = 0;
			if (!TextUtils.isEmpty(urls.getMEDIAURL()) && urls.getMEDIATYPE() == 0) {
				List<String> urlimage = new ArrayList<String>();

				for (MediaBean beans : imagePath) {
					if (beans.getMEDIATYPE() == 0) {
						urlimage.add(beans.getMEDIAURL());
					}
				}

				if (urlimage.indexOf(urls.getMEDIAURL()) != -1) {
					indexE = urlimage.indexOf(urls.getMEDIAURL());
				}

				Intent intent = new Intent(this, LookBigPictureActivity.class);
				intent.putExtra("photoListKey", (Serializable) urlimage);
				intent.putExtra("position", indexE);
				intent.putExtra("isNetPicture", true);
				startActivity(intent);
			} else {
				ActionSheetDialog();
			}

		}

	}
}
