/*
 * Shows a list of EducationListLabelBean entries in a RecyclerView, with one TextView per entry
 * inflated from the given layout id. The list is held by reference, so later edits to it, such as
 * changing checked flags, appear once the adapter is notified.
 */
package com.garnovo.flparent.education_dynamics.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.education_dynamics.bean.EducationListLabelBean;

import java.util.List;

public class EducationListLabelAdapter extends RecyclerView.Adapter<EducationListLabelAdapter.MyViewHolder> {
    private List<EducationListLabelBean> listLable;
    private int layoutId;

    public EducationListLabelAdapter(List<EducationListLabelBean> list, int layoutId) {
        this.listLable = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return listLable.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EducationListLabelBean label = listLable.get(position);
        holder.tv.setText(label.getNAME());
        // The checked flag becomes the view's selected state, which a state-list drawable or color
        // in the layout can use to mark the chosen label.
        holder.tv.setSelected(label.isChecked());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, null));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public View line;

        public MyViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.text_view);
            line = view.findViewById(R.id.view_line);
        }
    }
}
