/*
 * Binds each channel's title into the row layout chosen by the caller. It marks the text selected
 * when the channel's isSelect flag is set, so the highlight follows the data each time a row is
 * rebound.
 */
package com.garnovo.flparent.coursewarestudy.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.coursewarestudy.bean.ChannelBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * Channel list on the side of the resource screen; the selected channel is drawn selected.
 */
public class ResourceChannelAdapter extends CommonAdapter<ChannelBean.Channel> {

    public ResourceChannelAdapter(Context context, List<ChannelBean.Channel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ChannelBean.Channel channel) {
        TextView tv_channel_name = (TextView) holder.getView(R.id.tv_channel_name);
        tv_channel_name.setText(channel.getTitle());
        // Setting selected on every bind also clears the highlight on recycled rows whose channel
        // is not selected.
        tv_channel_name.setSelected(channel.isSelect());
    }
}
