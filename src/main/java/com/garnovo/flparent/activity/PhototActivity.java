/*
 * Lets the user pick up to photoNum pictures from the device's image store and returns their file
 * paths. onCreate reads the limit, sets up the grid and the done button, then loads every image,
 * newest first, into listImages. Each tap toggles an ImageItem's isSelected flag and adds or
 * removes its path in listSelected, and the two must stay in step. The done button returns
 * listSelected as the "list" extra with RESULT_OK, or shows a toast when nothing is chosen.
 */
package com.garnovo.flparent.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.ImageItem;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从系统相册多选图片。
 * Extras: "photoNum" the most pictures that may be chosen. The chosen paths go back to the caller
 * as the Serializable extra "list" (a list of file paths) with RESULT_OK.
 */
public class PhototActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView gv_photos;
	private Button btn_function;
	private PhotoAdapter mAdapter;
	/** 最多可选张数 */
	private int photoNum;
	private List<ImageItem> listImages = new ArrayList<ImageItem>();
	/** 已选图片路径，按选择先后 */
	private ArrayList<String> listSelected = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photot);
		// Without the extra, the limit is one picture.
		photoNum = getIntent().getIntExtra("photoNum", 1);
		// initViews must run first because it creates mAdapter, which loadImages notifies when the
		// query ends.
		initViews();
		loadImages();
	}

	private void initViews() {
		setDefinedTitle("选择图片");
		setBackListener();
		btn_function = (Button) findViewById(R.id.btn_function);
		btn_function.setVisibility(View.VISIBLE);
		btn_function.setOnClickListener(this);
		showSelectedNumber();
		gv_photos = (GridView) findViewById(R.id.gv_photos);
		mAdapter = new PhotoAdapter();
		gv_photos.setAdapter(mAdapter);
		gv_photos.setOnItemClickListener(this);
	}

	/**
	 * 读取系统相册中的图片，最新的在前
	 */
	private void loadImages() {
		String[] projection = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		// Sorting by DATE_MODIFIED descending puts the most recently changed pictures first.
		// Columns are read by position in the projection: 0 is the id and 1 is the file path.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				listImages.add(item);
			}
			cursor.close();
		}
		mAdapter.notifyDataSetChanged();
	}

	private void showSelectedNumber() {
		// Shows the count against the limit; for example, two picks with photoNum 9 read
		// "完成(2/9)".
		btn_function.setText("完成(" + listSelected.size() + "/" + photoNum + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = listImages.get(position);
		// Deselecting is always allowed. A new pick is refused with a toast once listSelected
		// already holds photoNum paths, and the early return skips the redraw because nothing
		// changed.
		if (item.isSelected) {
			item.isSelected = false;
			listSelected.remove(item.imagePath);
		} else if (listSelected.size() >= photoNum) {
			SysUtil.showShortToast(this, "最多选择" + photoNum + "张图片");
			return;
		} else {
			item.isSelected = true;
			listSelected.add(item.imagePath);
		}
		showSelectedNumber();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_function:
			if (listSelected.isEmpty()) {
				SysUtil.showShortToast(this, "请选择图片");
			} else {
				Intent data = new Intent();
				// The ArrayList is passed as a Serializable extra, in the order the pictures were
				// picked.
				data.putExtra("list", listSelected);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listImages.size();
		}

		@Override
		public Object getItem(int position) {
			return listImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its two image views are kept in a ViewHolder tag; a
			// recycled row reuses that holder.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_photot_grid, parent, false);
				holder = new ViewHolder();
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageItem item = listImages.get(position);
			// Four columns, so a quarter of the screen width is enough for each thumbnail.
			int size = ParentApplication.getScreenWidth() / 4;
			AsyncLoadImage.loadLocalImage(holder.iv_photo, item.imagePath, size, size, R.drawable.bg_noimg);
			// The check mark is set on every bind, so a recycled row never keeps the previous
			// item's selected state.
			holder.iv_check.setSelected(item.isSelected);
			return convertView;
		}

		private class ViewHolder {
			ImageView iv_photo;
			ImageView iv_check;
		}
	}
}
