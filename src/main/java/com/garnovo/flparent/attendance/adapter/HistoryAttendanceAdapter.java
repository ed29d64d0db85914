/*
 * Shows the attendance history list. Each row gets the record's TIME text and a round status badge
 * whose label and background color come from STATE. A divider separates rows but is hidden after
 * the last one. The list is held so that the last position can be found.
 */
package com.garnovo.flparent.attendance.adapter;

import android.content.Context;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.attendance.bean.HistoryAttendancBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.view.CircleTextView;

import java.util.List;

/**
 * 展示我的考勤：进入到当前考勤原因列表
 */
public class HistoryAttendanceAdapter extends CommonAdapter<HistoryAttendancBean.HistoryDetails> {
    private Context context;
    /**
     * Kept only to read its size when deciding whether a row is the last one.
     */
    private List<HistoryAttendancBean.HistoryDetails> datas;

    public HistoryAttendanceAdapter(Context context, List<HistoryAttendancBean.HistoryDetails> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context=context;
        this.datas=datas;
    }
    @Override
    public void convert(ViewHolder holder, HistoryAttendancBean.HistoryDetails t) {
        // TIME is shown as received, without the hour-minute formatting used by the other two
        // adapters.
        holder.setText(R.id.tv_date, t.getTIME());
        CircleTextView tv_status=(CircleTextView)holder.getView(R.id.tv_status);
        int status = t.getSTATE();
        // Codes map as follows: 0 is normal, 1 late, 2 left early, 3 absent and -1 abnormal. Any
        // other value sets neither the text nor the color, so the badge keeps what it last showed.
        if (status==0){
            tv_status.setText("正常");
            tv_status.setBackgroundColor(context.getResources().getColor(R.color.c_29BEAA));
        }else if (status==1){
            tv_status.setText("迟到");
            tv_status.setBackgroundColor(context.getResources().getColor(R.color.c_ff7200));
        }else if (status==2){
            tv_status.setText("早退");
            tv_status.setBackgroundColor(context.getResources().getColor(R.color.c_8957a1));
        }else if (status==3){
            tv_status.setText("缺勤");
            tv_status.setBackgroundColor(context.getResources().getColor(R.color.c_a0a0a0));
        }else if (status==-1){
            tv_status.setText("异常");
            tv_status.setBackgroundColor(context.getResources().getColor(R.color.c_ff5757));
        }
        // This is the reverse of the home list. Here the last row hides its divider and every
        // other row shows it; with four records, positions 0 to 2 show it.
        if (holder.getPosition()==datas.size()-1){
            holder.getView(R.id.line_bottom).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
        }
    }
}
