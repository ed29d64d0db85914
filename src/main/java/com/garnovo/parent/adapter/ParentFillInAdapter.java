/*
 * Lists the information-filling tasks, one row each, showing publish time, title, end time, a
 * level icon and the submission state. setData shows a given list, and upData marks one entry as
 * submitted after it has been filled in. Tapping a row opens FillInActivity with that entry's
 * indexid.
 */
package com.garnovo.parent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.bean.FillInItem;
import com.app.baselib.utils.Utils;
import com.garnovo.parent.R;
import com.garnovo.parent.ui.FillInActivity;

import java.util.List;

/**
 * 信息填报列表
 */
public class ParentFillInAdapter extends RecyclerView.Adapter<ParentFillInAdapter.VH> {
    private Context mContext;
    private List<FillInItem> mList;
    /**
     * Status colours are resolved once in the constructor rather than on every bind.
     */
    private final int mColorFf5;
    private final int mColor28b;

    public ParentFillInAdapter(Context context) {
        mContext = context;
        mColorFf5 = mContext.getResources().getColor(R.color.color_ff5);
        mColor28b = mContext.getResources().getColor(R.color.color_28b);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<FillInItem> list) {
        // The list is kept by reference, so upData changes the caller's items.
        mList = list;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void upData(String indexId) {
        if (mList == null) return;
        for (int i = 0; i < mList.size(); i++) {
            FillInItem item = mList.get(i);
            if (TextUtils.equals(indexId, item.indexid)) {
                item.status = "1";
                break;
            }
        }
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.item_parent_tb, null);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        FillInItem item = mList.get(position);
        //发布日期
        holder.homeTitleTime.setText(item.publishTime);
        // Only the first row gets a 20dp guideline offset. Other rows reset it to 0, because
        // recycled views may still carry the offset.
        if (position == 0) {
            int dp20 = Utils.dip2px(20);
            holder.gl.setGuidelineBegin(dp20);
        } else {
            holder.gl.setGuidelineBegin(0);
        }
        //标题
        holder.homeTitleTv.setText(item.title);
        holder.homeTimeTv.setText(item.endTime);
        String status = item.status;//提交状态
        // Type "1" shows the school-level icon; any other type, null included, shows the
        // region-level icon.
        if (TextUtils.equals(item.type, "1")) {
            holder.tagIv.setBackgroundResource(R.mipmap.school_level);

        } else {
            holder.tagIv.setBackgroundResource(R.mipmap.region_level);
        }

        // Only status "0" counts as not submitted. Any other value, null included, is shown as
        // submitted in the second colour.
        if (TextUtils.equals("0", status)) {
            holder.homeStateTv.setText("未提交");
            holder.homeStateTv.setTextColor(mColorFf5);
        } else {
            holder.homeStateTv.setText("已提交");
            holder.homeStateTv.setTextColor(mColor28b);
        }
        holder.fl.setOnClickListener(view -> FillInActivity.gotoActivity(mContext, item.indexid));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private final View fl;
        private final AppCompatTextView homeTitleTime, homeTitleTv, homeTimeTv, homeStateTv;
        private final AppCompatImageView tagIv;
        private final Guideline gl;

        public VH(@NonNull View itemView) {
            super(itemView);
            fl = itemView.findViewById(R.id.item_parent_tb_fl);
            homeTitleTime = itemView.findViewById(R.id.item_parent_tb_time);
            homeTitleTv = itemView.findViewById(R.id.item_parent_tb_title);
            homeTimeTv = itemView.findViewById(R.id.item_parent_tb_time_tv);
            homeStateTv = itemView.findViewById(R.id.item_parent_tb_time_state);
            tagIv = itemView.findViewById(R.id.item_home_tag_iv);
            gl = itemView.findViewById(R.id.item_parent_tb_gl);
        }

    }
}
