/*
 * Shows geofence messages, one row per MessageInfo from the base adapter's getItem, with a time
 * label, the message title and an address. On every bind, the row's data field is parsed through
 * jsonData to get the time and the address. The adapter registers itself as the click listener of
 * each row's layout.
 */
package com.garnovo.flparent.students_watch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.students_watch.bean.MessageInfo;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;

public class MessageFenceAdapter extends SetRecyclerViewAdapter<MessageInfo, MessageFenceAdapter.MyHolder> implements View.OnClickListener {

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_fence_message, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        MessageInfo item = getItem(position);
        // jsonData parses item.data, and its result is read for both time and address, so it must
        // not be null here.
        MessageInfo.MessageData messageData = item.jsonData(item.data);
        holder.mItemMessageFenceLl.setOnClickListener(this);
        // getTodayOrYesterday turns the message timestamp into a display string, and the
        // empty-string prefix makes the setText argument a String.
        String time = TimeUtil.getTodayOrYesterday(messageData.time);
        holder.mItemMessageFenceTimeTv.setText("" + time);
        holder.mItemMessageFenceTv.setText(item.title);
        holder.mItemMessageFenceAddressTv.setText(messageData.address);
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
        public View mItemMessageFenceLl;
        public TextView mItemMessageFenceTimeTv;
        public TextView mItemMessageFenceTv;
        public TextView mItemMessageFenceAddressTv;

        public MyHolder(View itemView) {
            super(itemView);
            mItemMessageFenceLl = itemView.findViewById(R.id.item_message_fence_ll);
            mItemMessageFenceTimeTv = (TextView) itemView.findViewById(R.id.item_message_fence_time_tv);
            mItemMessageFenceTv = (TextView) itemView.findViewById(R.id.item_message_fence_tv);
            mItemMessageFenceAddressTv = (TextView) itemView.findViewById(R.id.item_message_fence_address_tv);
        }
    }

}
