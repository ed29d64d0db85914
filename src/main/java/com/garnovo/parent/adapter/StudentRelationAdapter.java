/*
 * Offers seven fixed relation choices as buttons and tracks one selected index in mTag. The stored
 * codes "0" to "6" are turned into display text by Utils.relationUtil when bound. Tapping a button
 * moves the selection, rebinds every row so the highlight moves with it, and then reports the
 * position. getSelectItem returns the stored code of the selection, not its display text.
 */
package com.garnovo.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.utils.Utils;
import com.garnovo.parent.R;

import java.util.ArrayList;
import java.util.List;

public class StudentRelationAdapter extends
        RecyclerView.Adapter<StudentRelationAdapter.VH> {
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<String> mList;
    /**
     * Selected row index; -1 means nothing is chosen yet, so no row is highlighted.
     */
    private int mTag = -1;

    public interface ItemClickListener {
        void onItemClickListener(int posi);
    }

    public StudentRelationAdapter(Context context,ItemClickListener listener) {
        this.mContext = context;
        mList = new ArrayList<>();
        // The list holds the codes "0" through "6", and these are what getSelectItem returns.
        for (int i = 0; i < 7; i++) {
            mList.add(""+i);
        }
        this.mItemClickListener = listener;
    }

    public String getSelectItem(){
        // Returns an empty string when nothing is selected or the index is out of range. For
        // example, mTag -1 or mTag 7 with seven items both give "".
        if (mList == null || mList.size() <= 0 || mTag <= -1 || mTag >= mList.size()){
            return "";
        }
        return mList.get(mTag);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_student_relation, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String relation = mList.get(position);
        // Only the button text uses the converted value; mList keeps the raw code.
        relation = Utils.relationUtil(relation);
        if (position == mTag) {
            holder.btn.setBackgroundResource(R.drawable.check_student_relation_bg);
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.btn.setBackgroundResource(R.drawable.ripple_white_bg);
            holder.iv.setVisibility(View.GONE);
        }
        holder.btn.setText(relation);
        // The click handler captures the bound position. A full refresh is needed so the
        // previously selected row goes back to the white background and hides its icon.
        holder.btn.setOnClickListener(v -> {
            mTag =  position;
            notifyDataSetChanged();
            //--------- 回调
            if (mItemClickListener != null){
                mItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class VH extends RecyclerView.ViewHolder{

        private final AppCompatButton btn;
        private final AppCompatImageView iv;

        public VH(@NonNull View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.item_student_relation_btn);
            iv = itemView.findViewById(R.id.item_student_relation_iv);
        }
    }
}
