/*
 * Shows one day's entry and exit records from history. Each row gets an entry or exit label from
 * TYPE and the time reduced to hours and minutes. That time is colored black when STATE is 0 and
 * red otherwise.
 */
package com.garnovo.flparent.attendance.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.attendance.bean.HistoryDetailsOneDayBean;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 历史考勤某天考勤详情
 */
public class HistoryAttendanceDetailsAdapter extends CommonAdapter<HistoryDetailsOneDayBean.OneDayAttendance>{
    private Context context;

    public HistoryAttendanceDetailsAdapter(Context context, List<HistoryDetailsOneDayBean.OneDayAttendance> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, HistoryDetailsOneDayBean.OneDayAttendance t) {
        // Only TYPE 1 and TYPE 0 set a label; any other value leaves the label view unchanged.
        if (t.getTYPE() == 1) {
            holder.setText(R.id.tv_in_or_out, "进校:");
        }else if (t.getTYPE() == 0){
            holder.setText(R.id.tv_in_or_out, "离校:");
        }
        TextView tv_status=(TextView)holder.getView(R.id.tv_status);
        int status = t.getSTATE();
        if (status==0){
            tv_status.setTextColor(context.getResources().getColor(R.color.text_black_tv));
        }else {//1:迟到   2:早退  3:缺勤  -1: 异常
            tv_status.setTextColor(context.getResources().getColor(R.color.text_red_tv));
        }
        // Despite its id, this view holds the formatted time, not a status word; STATE affects
        // only its color.
        tv_status.setText(TimeUtils.getHHMM(t.getTIME()));
    }
}
