/*
 * Binds each Media item by loading its SMALLMEDIAURL into the row's iv_image through
 * AsyncLoadImage.displayNetImage. Caching, and showing bg_noimg while loading, for an empty URL or
 * on failure, all come from that helper's options.
 */
package com.garnovo.flparent.study.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.study.bean.HomeWorkDetailInfoBean;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * Grid of a homework's pictures, each shown by its small image.
 */
public class HomeWorkDetailsImagesAdapter extends CommonAdapter<HomeWorkDetailInfoBean.Media> {

    public HomeWorkDetailsImagesAdapter(Context context, List<HomeWorkDetailInfoBean.Media> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HomeWorkDetailInfoBean.Media media) {
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        // Only the small image URL is used; the row shows no other field of Media.
        AsyncLoadImage.displayNetImage(iv_image, media.getSMALLMEDIAURL(), R.drawable.bg_noimg);
    }
}
