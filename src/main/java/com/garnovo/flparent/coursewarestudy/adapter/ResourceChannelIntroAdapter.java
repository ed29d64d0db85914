/*
 * Binds one channel resource per row using a fixed layout. The row shows the title and the size
 * with a "kb" suffix, and leaves the size text blank when the size is empty.
 */
package com.garnovo.flparent.coursewarestudy.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.garnovo.flparent.R;
import com.garnovo.flparent.coursewarestudy.bean.ResourceChannelIntroBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * Rows of one channel's resources: the title, and the size when the server gave one.
 */
public class ResourceChannelIntroAdapter extends CommonAdapter<ResourceChannelIntroBean.ResourceIntroBean> {

    public ResourceChannelIntroAdapter(Context context, List<ResourceChannelIntroBean.ResourceIntroBean> datas) {
        super(context, datas, R.layout.item_for_resource_channel_intro);
    }

    @Override
    public void convert(ViewHolder holder, ResourceChannelIntroBean.ResourceIntroBean bean) {
        // TextUtils.isEmpty treats null and "" alike, so both give a blank size; a size of "120"
        // displays as "120kb".
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_size, TextUtils.isEmpty(bean.getSize()) ? "" : bean.getSize() + "kb");
    }
}
