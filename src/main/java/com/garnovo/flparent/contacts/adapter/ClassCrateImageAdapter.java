/*
 * Shows the pictures chosen for a new class circle post as square grid cells. A bean with
 * MEDIATYPE 0 shows its local image with a delete button, and any other type shows the add-picture
 * icon. Each cell's side is the screen width divided by pohotItme. A delete tap passes the button
 * to StundyImageOnClik, and that button's tag holds the cell's MediaBean.
 */
package com.garnovo.flparent.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.study.bean.MediaBean;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;

/**
 * 发表班级圈动态时选中的图片：MEDIATYPE为-1的是添加图片的格子，0为本地图片（可删除）
 */
public class ClassCrateImageAdapter extends SetBaseAdapter<MediaBean> {

	private Context mContext;
	private StundyImageOnClik onClik;
	/** 每行显示的图片数，决定格子的边长 */
	private int pohotItme = 1;

	public ClassCrateImageAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * The value is read only when a cell's ViewHolder is created, so it must be set before the
	 * grid builds its cells; recycled cells keep the size they were given.
	 */
	public void setPohotItme(int pohotItme) {
		this.pohotItme = pohotItme;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_circle_create_image, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setValue(getItem(position));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		ImageView deleteImage;

		ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.item_class_circle_create_iv);
			deleteImage = (ImageView) view.findViewById(R.id.item_class_circle_create_iv_del);
			// 格子为正方形，边长按屏幕宽度和每行个数算
			ViewGroup.LayoutParams params = image.getLayoutParams();
			// Uses integer division: a 1080 px screen with pohotItme 4 gives 270 px cells. A value
			// of 0 would throw ArithmeticException.
			params.width = ParentApplication.getScreenWidth() / pohotItme;
			params.height = params.width;
			// 删除按钮的tag是它那一格的MediaBean，由回调按tag删除
			deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClik != null) {
						onClik.StundyImageOnClik(v);
					}
				}
			});
		}

		void setValue(MediaBean bean) {
			// The tag is reset on every bind, so a recycled cell reports the bean it shows now.
			deleteImage.setTag(bean);
			if (bean.getMEDIATYPE() == 0) {
				deleteImage.setVisibility(View.VISIBLE);
				AsyncLoadImage.displayLocalImage(image, bean.getMEDIAURL(), R.drawable.bg_noimg);
			} else {
				deleteImage.setVisibility(View.GONE);
				image.setImageResource(R.drawable.icon_addpic_focused);
			}
		}
	}

	public interface StundyImageOnClik {
		void StundyImageOnClik(View view);
	}

	public void setStundyImageOnClik(StundyImageOnClik onClik) {
		this.onClik = onClik;
	}
}
