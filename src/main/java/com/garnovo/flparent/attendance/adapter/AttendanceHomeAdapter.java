/*
 * Shows today's attendance entries in a list, one row per entry. Each row gets an entry or exit
 * label from TYPE and a time cut down to hours and minutes. The time is colored by STATE. A bottom
 * divider appears only on the last row, judged against the list held in this adapter.
 */
package com.garnovo.flparent.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.attendance.bean.TodayAttendanceBean;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

public class AttendanceHomeAdapter extends CommonAdapter<TodayAttendanceBean.AttendanceToday> {
    private Context context;
    /**
     * The same list reference handed to the superclass; its current size decides which row is
     * last.
     */
    private List<TodayAttendanceBean.AttendanceToday> datas;

    public AttendanceHomeAdapter(Context context, List<TodayAttendanceBean.AttendanceToday> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas=datas;
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, TodayAttendanceBean.AttendanceToday t) {
        // With three entries, only position 2 shows the divider; positions 0 and 1 hide it.
        setIsShowBottomLine(holder.getPosition(), holder.getView(R.id.line_bottom));
        TextView tv_type=(TextView)holder.getView(R.id.tv_type);
        TextView tv_time=(TextView)holder.getView(R.id.tv_time);
        int type=t.getTYPE();
        // TYPE 1 is entry and TYPE 0 is exit. Any other value sets no label, so the view keeps the
        // text it last held.
        if (type ==1) {
            tv_type.setText("进校时间");
        }else if (type==0){
            tv_type.setText("离校时间");
        }
        tv_time.setText(TimeUtils.getHHMM(t.getTIME()));
        int status = t.getSTATE();
        // STATE 0 is drawn black and every nonzero state is drawn red, so codes such as late,
        // early or -1 all look alike here.
        if (status==0){
            tv_time.setTextColor(context.getResources().getColor(R.color.watch_black));
        }else {
            tv_time.setTextColor(context.getResources().getColor(R.color.c_fe0000));
        }
    }

    private void setIsShowBottomLine(int position, View line_bottom) {
        int size=datas.size();
        if (position==size-1){
            line_bottom.setVisibility(View.VISIBLE);
        }else {
            line_bottom.setVisibility(View.GONE);
        }
    }
}
