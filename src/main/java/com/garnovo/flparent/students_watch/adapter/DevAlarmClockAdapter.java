/*
 * Renders the watch's alarm clocks, one row per AlarmCockInfo taken from the
 * SetRecyclerViewAdapter base through getItem. Each bind sets the on/off icon, the repeat-days
 * label, the time and the name. It also switches the row between its normal look and a delete-mode
 * look that carries a selected or unselected mark. Taps are not handled here: three clickable
 * areas per row forward the bound position to the DevAlarmClockListener given to the constructor,
 * and each forward is skipped when that listener is null.
 */
package com.garnovo.flparent.students_watch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.students_watch.bean.AlarmCockInfo;
import com.garnovo.flparent.utils.WatchUtils;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;

public class DevAlarmClockAdapter extends SetRecyclerViewAdapter<AlarmCockInfo, DevAlarmClockAdapter.MyHolder> {

    /**
     * Receiver of all row taps; when it is null, taps do nothing.
     */
    private DevAlarmClockListener mListener;

    public DevAlarmClockAdapter(DevAlarmClockListener listener) {
        mListener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_alarm_clock, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final AlarmCockInfo item = getItem(position);
        // A status of 1 shows the on icon and any other value shows the off icon; both branches
        // set the background because holders are reused and would otherwise keep the previous
        // row's icon.
        if (1 == item.status) {
            holder.mItemDevAlarmClockIv.setBackgroundResource(R.drawable.watch_on);
        } else {
            holder.mItemDevAlarmClockIv.setBackgroundResource(R.drawable.watch_off);
        }
        String s = WatchUtils.parseWeek(item.weeks);
        // When parseWeek returns its "never" label, the row shows a "rings only once" label
        // instead.
        if ("永不".equals(s)) {
            s = "只响一次";
        }
        holder.mItemDevAlarmClockDayTv.setText(s);
        holder.mItemDevAlarmClockTimeTv.setText(item.time);
        holder.mItemDevAlarmClockContentTv.setText(item.name);

        // An isDel of 1 puts the row in delete mode: the delete area is shown and the alarm area
        // is removed from layout with GONE, and the other branch reverses both, so exactly one of
        // the two is visible.
        if (1 == item.isDel) {
            holder.mItemDevDelLl.setVisibility(View.VISIBLE);
            holder.mItemDevAlarmClockRl.setVisibility(View.GONE);
        } else {
            holder.mItemDevDelLl.setVisibility(View.GONE);
            holder.mItemDevAlarmClockRl.setVisibility(View.VISIBLE);
        }
        // An isSelected of 1 shows the watch_ok mark and any other value shows watch_del.
        if (item.getIsSelected() == 1) {
            holder.mItemDevDelIm.setBackgroundResource(R.drawable.watch_ok);
        } else {
            holder.mItemDevDelIm.setBackgroundResource(R.drawable.watch_del);
        }
        // The position captured at bind time is what each listener call receives.
        holder.mItemDevAlarmClockRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.clickImageListener(position);
            }
        });
        holder.mItemDevDelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.clickDelListener(position);
            }
        });
        holder.mItemDevClockLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.clickItemListener(position);
            }
        });
    }

    /**
     * Caches the row's views once per inflated layout so that binding does not search the view
     * tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public View mItemDevClockLl;
        public View mItemDevDelLl;
        public ImageView mItemDevDelIm;
        public TextView mItemDevAlarmClockTimeTv;
        public TextView mItemDevAlarmClockDayTv;
        public TextView mItemDevAlarmClockContentTv;
        public View mItemDevAlarmClockRl;
        public ImageView mItemDevAlarmClockIv;

        public MyHolder(View itemView) {
            super(itemView);
            mItemDevClockLl = itemView.findViewById(R.id.item_dev_clock_ll);
            mItemDevDelLl = itemView.findViewById(R.id.item_dev_del_ll);
            mItemDevDelIm = (ImageView) itemView.findViewById(R.id.item_dev_del_im);
            mItemDevAlarmClockTimeTv = (TextView) itemView.findViewById(R.id.item_dev_alarm_clock_time_tv);
            mItemDevAlarmClockDayTv = (TextView) itemView.findViewById(R.id.item_dev_alarm_clock_day_tv);
            mItemDevAlarmClockContentTv = (TextView) itemView.findViewById(R.id.item_dev_alarm_clock_content_tv);
            mItemDevAlarmClockRl = itemView.findViewById(R.id.item_dev_alarm_clock_rl);
            mItemDevAlarmClockIv = (ImageView) itemView.findViewById(R.id.item_dev_alarm_clock_iv);
        }
    }

    /**
     * Callbacks for the three tap areas of a row, the alarm area, the delete area and the whole
     * item, each given the position the row was bound at.
     */
    public interface DevAlarmClockListener {
        void clickImageListener(int position);

        void clickDelListener(int position);

        void clickItemListener(int position);
    }
}
