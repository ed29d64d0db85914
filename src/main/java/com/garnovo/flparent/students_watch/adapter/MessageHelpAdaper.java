/*
 * Lists help messages, one row per non-null MessageInfo, with the sender title followed by a
 * help-request text, a formatted time and an address. Tapping a row opens
 * WatchMessageLocationActivity with that message's type and location, launched through the
 * BaseActivity given to the constructor. The message travels from bind to click in the row view's
 * tag, because the adapter is one shared click listener for every row.
 */
package com.garnovo.flparent.students_watch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.students_watch.activity.WatchMessageLocationActivity;
import com.garnovo.flparent.students_watch.bean.MessageInfo;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;

public class MessageHelpAdaper extends SetRecyclerViewAdapter<MessageInfo, MessageHelpAdaper.MyHolder> implements View.OnClickListener {
    /**
     * Activity used to launch the location screen on tap.
     */
    private BaseActivity activity;

    public MessageHelpAdaper(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_help_message, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        MessageInfo item = getItem(position);
        // A null item skips all binding for that row.
        if(item != null){
            MessageInfo.MessageData messageData = item.jsonData(item.data);
            // The tag lets the shared onClick recover which message was tapped, since the listener
            // carries no per-row state.
            holder.mItemMessageLl.setTag(item);
            holder.mItemMessageLl.setOnClickListener(this);
            holder.mItemMessageTv.setText(item.title + "发来了一条求助消息");
            // The numeric time is converted to a string and formatted by getDateString with the
            // pattern yyyy-MM-dd HH:mm:ss.
            holder.mItemMessageTimeTv.setText(TimeUtils.getDateString(""+messageData.time,"yyyy-MM-dd HH:mm:ss"));
            holder.mItemMessageAddressTv.setText(""+messageData.address);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For the row layout, the message comes from the tag set during bind; a null tag skips
            // the launch.
            case R.id.item_message_ll:
                MessageInfo bean = (MessageInfo) v.getTag();
                if(bean!=null){
                    WatchMessageLocationActivity.launch(activity,bean.type,bean.getMessageLatLng());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public View mItemMessageLl;
        public TextView mItemMessageTv;
        public TextView mItemMessageTimeTv;
        public TextView mItemMessageAddressTv;

        public MyHolder(View itemView) {
            super(itemView);
            mItemMessageLl = itemView.findViewById(R.id.item_message_ll);
            mItemMessageTv = (TextView) itemView.findViewById(R.id.item_message_tv);
            mItemMessageTimeTv = (TextView) itemView.findViewById(R.id.item_message_time_tv);
            mItemMessageAddressTv = (TextView) itemView.findViewById(R.id.item_message_address_tv);
        }
    }
}
