/*
 * Lists messages reporting that the watch was taken off: the title is followed by a "took off the
 * watch" text and a time label. Each bind parses the item's data through jsonData for the
 * timestamp and formats it with TimeUtil.getTodayOrYesterday. Rows alternate text colour by
 * position. The adapter registers itself as each row's click listener.
 */
package com.garnovo.flparent.students_watch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.students_watch.bean.MessageInfo;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;

public class MessageLostAdapter extends SetRecyclerViewAdapter<MessageInfo, MessageLostAdapter.MyHolder> implements View.OnClickListener {

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_lost_message, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        MessageInfo item = getItem(position);
        // The parsed result is read for its time, so jsonData must not return null here.
        MessageInfo.MessageData messageData = item.jsonData(item.data);
        holder.mItemMessageLostLl.setOnClickListener(this);
        holder.mItemMessageLostTv.setText(item.title + "脱下手表了");
        String time = TimeUtil.getTodayOrYesterday(messageData.time);
        holder.mItemMessageLostTimeTv.setText("" + time);
        // Even positions get the blue title colour and odd positions black, so rows 0 and 2 are
        // blue and row 1 is black; both branches set a colour because holders are reused.
        if (position % 2 == 0) {
            holder.mItemMessageLostTv.setTextColor(SysUtil.getColor(R.color.title_tv_blue_color));
        } else {
            holder.mItemMessageLostTv.setTextColor(SysUtil.getColor(R.color.text_black_tv));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public View mItemMessageLostLl;
        public TextView mItemMessageLostTv;
        public TextView mItemMessageLostTimeTv;

        public MyHolder(View itemView) {
            super(itemView);
            mItemMessageLostLl = itemView.findViewById(R.id.item_message_lost_ll);
            mItemMessageLostTv = (TextView) itemView.findViewById(R.id.item_message_lost_tv);
            mItemMessageLostTimeTv = (TextView) itemView.findViewById(R.id.item_message_time_lost_tv);
        }
    }
}
