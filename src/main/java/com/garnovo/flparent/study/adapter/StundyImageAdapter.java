/*
 * Shows a grid of MediaBean cells: an add placeholder, local images, and voice clips with a
 * duration label. getView reuses one ViewHoder per cell and binds it through setVule, and cells
 * after position 6 are hidden. Delete taps go to StundyImageOnClik with the tapped view, whose tag
 * holds the bound MediaBean.
 */
package com.garnovo.flparent.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.study.bean.MediaBean;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;

public class StundyImageAdapter extends SetBaseAdapter<MediaBean> {
	private Context mContext;
	private StundyImageOnClik onClik;
	/**
	 * A single duration shared by every voice cell; it is not stored per item, and a new value
	 * shows only after the list is rebound.
	 */
	private long totalVioceTime;
	public StundyImageAdapter(Context mContext){
		this.mContext = mContext;
	}
	public void setVoideItem(long totalVioceTime){
		this.totalVioceTime = totalVioceTime;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if(convertView ==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adpter_image_stundy,null);
			hoder  = new ViewHoder(convertView);
			convertView.setTag(hoder);
		}else{
			hoder = (ViewHoder) convertView.getTag();
		}
		MediaBean path=(MediaBean) getItem(position);
		hoder.setVule(path,position);
		// Only positions 0 through 6, seven cells, are visible; for example, position 7 is still
		// bound but set to GONE.
		if(position>6){
			convertView.setVisibility(View.GONE);
		}else{
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class ViewHoder{   
		private ImageView image;
		private ImageView delete_image;
		private TextView item_tv;
		public ViewHoder(View view){
			image = (ImageView) view.findViewById(R.id.image);
			delete_image = (ImageView) view.findViewById(R.id.delete_image);
			item_tv = (TextView) view.findViewById(R.id.item_tv);
			// The listener is set once per holder, and the current item comes from the view's tag,
			// which setVule refreshes on every bind.
			delete_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClik!=null){
						onClik.StundyImageOnClik(v);
					}
				}
			});
		}
		public void setVule(MediaBean path, int position) {
			// The tag is set before the type branches, so the delete callback always sees the bean
			// bound last.
			delete_image.setTag(path);
			// MEDIATYPE -1 is the add tile, 0 a local image and 1 a voice clip; any other value
			// leaves the views as the recycled cell last had them.
			if(path.getMEDIATYPE()==-1){
				AsyncLoadImage.displayLocalImage(image, "", R.drawable.icon_addpic_focused);
				delete_image.setVisibility(View.GONE);
				item_tv.setVisibility(View.GONE);
			}else if(path.getMEDIATYPE()==0){
				delete_image.setVisibility(View.VISIBLE);
				item_tv.setVisibility(View.GONE);
				AsyncLoadImage.displayLocalImage(image, path.getMEDIAURL(), R.drawable.bg_noimg);
			}else if(path.getMEDIATYPE()==1){
				delete_image.setVisibility(View.VISIBLE);
				image.setImageResource(R.drawable.icon_voice);
				item_tv.setVisibility(View.VISIBLE);
				item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(totalVioceTime));
			}
		}
		
	}
	public interface StundyImageOnClik {
		public void StundyImageOnClik(View view);
	}
	public void setStundyImageOnClik(StundyImageOnClik onClik) {
		this.onClik = onClik;
	}
}
