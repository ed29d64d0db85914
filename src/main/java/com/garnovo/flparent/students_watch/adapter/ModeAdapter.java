/*
 * Shows the watch's class-time periods, one row per ClassTime in the list given to the
 * constructor, each with a period number, a start~end range and a repeat-days label. The first row
 * also shows the location-reporting interval read from the application's current watch device. The
 * last row also shows the add-period button, so with a single period both appear in one row. Taps
 * on a period, the add button and the interval go to the ModeAdapterClickListener and are skipped
 * when it is null. Unlike the other adapters here, it extends RecyclerView.Adapter directly and
 * counts its items itself.
 */
package com.garnovo.flparent.students_watch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.students_watch.bean.ClassTime;
import com.garnovo.flparent.utils.WatchUtils;

import java.util.List;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.MyHolder> {

    /**
     * Held by reference, so later changes by the caller show up only after the adapter is
     * notified.
     */
    private List<ClassTime> mValueTimes;
    private ModeAdapterClickListener mListener;
    /**
     * Application object whose getWatchDev is read at bind time for the first row.
     */
    private ParentApplication mContext;
    public ModeAdapter(ParentApplication context,List<ClassTime> valueTimes,ModeAdapterClickListener listener) {
        mValueTimes = valueTimes;
        mContext = context;
        mListener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mode_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        ClassTime item = mValueTimes.get(position);
        if (position == 0) {//时段下的定位模式
            holder.mItemTvLl.setVisibility(View.VISIBLE);
            holder.mSetLocateModePvLl.setVisibility(View.VISIBLE);
            // SUPLOAD must be a decimal integer string or parseInt throws; it is divided by 60
            // with integer division and shown with a minutes label, so 300 gives 5 and 90 gives 1.
            int i = Integer.parseInt(mContext.getWatchDev().attrInfo.SUPLOAD);
            holder.mSetLocateModePvTv.setText(i/60+"分钟");
        }else {
            //隐藏时段下的定位模式
            holder.mItemTvLl.setVisibility(View.GONE);
            holder.mSetLocateModePvLl.setVisibility(View.GONE);
        }
        // With three periods, only position 2 shows the add-period area; every other row hides it
        // with GONE.
        if (position == mValueTimes.size() - 1) {//显示添加时段所在的item
            holder.mItemTimeLl.setVisibility(View.VISIBLE);
        } else {
            holder.mItemTimeLl.setVisibility(View.GONE);
        }

        // Each listener call passes the position captured at bind time.
        holder.mItemModeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.itemModeLlListener(position);
            }
        });
        holder.mItemAddTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.itemAddTimeListener();
            }
        });
        holder.mSetLocateModePvLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.itemLocateModeListener();
            }
        });
        // weeks is stored as a string and must parse as an integer; a "never" label from parseWeek
        // is replaced with a "never repeats" label.
        String s = WatchUtils.parseWeek(Integer.parseInt(item.weeks));
        if ("永不".equals(s)) {
            s = "永不重复";
        }
        holder.mItemModeDayTv.setText(s);
        // Periods are numbered from 1, so position 0 is labelled as period 1.
        holder.mItemModeSdTv.setText("时段" + (position + 1));
        // For example, a start of 08:00 and an end of 12:00 shows 08:00~12:00.
        holder.mItemModeTimeTv.setText(item.start + "~" + item.end);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return (mValueTimes == null)?0:mValueTimes.size();
    }


    /**
     * Caches the row's views once per inflated layout, including the interval and add-period areas
     * that bind shows or hides.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public View mSetLocateModePvLl;
        public TextView mSetLocateModePvTv;
        public View mItemTimeLl;
        public View mItemAddTimeBtn;
        public View mItemTvLl;
        public View mItemModeLl;
        public TextView mItemModeSdTv;
        public TextView mItemModeTimeTv;
        public TextView mItemModeDayTv;

        public MyHolder(View itemView) {
            super(itemView);
            mSetLocateModePvLl = itemView.findViewById(R.id.set_locate_mode_pv_ll);
            mSetLocateModePvTv = (TextView) itemView.findViewById(R.id.set_locate_mode_pv_tv);
            mItemTimeLl = itemView.findViewById(R.id.item_time_ll);
            mItemAddTimeBtn = itemView.findViewById(R.id.item_add_time_btn);
            mItemTvLl = itemView.findViewById(R.id.item_tv_ll);
            mItemModeLl = itemView.findViewById(R.id.item_mode_ll);
            mItemModeSdTv = (TextView) itemView.findViewById(R.id.item_mode_sd_tv);
            mItemModeTimeTv = (TextView) itemView.findViewById(R.id.item_mode_time_tv);
            mItemModeDayTv = (TextView) itemView.findViewById(R.id.item_mode_day_tv);
        }
    }

    /**
     * Callbacks for the three tap targets; only the period row receives a position, since the add
     * button and the interval apply to the whole list.
     */
    public interface ModeAdapterClickListener {
        void itemModeLlListener(int position);
        void itemAddTimeListener();
        void itemLocateModeListener();
    }
}
