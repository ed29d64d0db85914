/*
 * Binds each parent of a student into a list row, showing the name and the relation name in
 * brackets, and hides the row's divider line on the last row only.
 */
package com.garnovo.flparent.jgim.adapter;

import android.content.Context;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.jgim.bean.HomeWorkStudentBean;
import com.garnovo.flparent.jgim.utils.RelationUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

public class StudentInfoParentInfoAdapter extends CommonAdapter<HomeWorkStudentBean.Parent> {
    private List<HomeWorkStudentBean.Parent> datas;

    public StudentInfoParentInfoAdapter(Context context, List<HomeWorkStudentBean.Parent> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas = datas;
    }

    @Override
    public void convert(ViewHolder holder, HomeWorkStudentBean.Parent t) {
        // The relation code is turned into a display name by RelationUtils before being wrapped in
        // brackets.
        holder.setText(R.id.tv_name, t.getNAME()).setText(R.id.tv_relation, "[" + RelationUtils.getReationNameByCode(t.getRELATION()) + "]");
        boolean lineIsVisiable = lineIsVisiable(holder.getPosition());
        if (lineIsVisiable)
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        else
            holder.getView(R.id.line).setVisibility(View.GONE);

    }

    /**
     * Compares against the list size at bind time. Example: with 3 parents, position 2 gives 3 ==
     * 2 + 1 and returns false, so only the last row has no line.
     */
    private boolean lineIsVisiable(int position) {
        int count = datas.size();
        if (count == position + 1) return false;//不显示
        else return true;
    }
}
