/*
 * Shows CodeAboutBean names as buttons in a RecyclerView and passes the tapped bean to an
 * ItemClickListener. The list comes from the constructor and can be replaced with setData.
 */
package com.garnovo.parent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.bean.CodeAboutBean;
import com.garnovo.parent.R;

import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.VH> {
    private List<CodeAboutBean> mList;
    private ItemClickListener mListener;
    private Context mContext;

    /**
     * The list is kept as given; a null list shows zero rows.
     */
    public SchoolAdapter(Context context, List<CodeAboutBean> list, ItemClickListener listener) {
        mContext = context;
        mListener = listener;
        mList = list;

    }

    public interface ItemClickListener {
        void onItemClickListener(CodeAboutBean tag);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CodeAboutBean> tagList) {
        mList = tagList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.item_school_name, null);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // The bean is captured per row, so the click reports the bean bound at this position.
        CodeAboutBean tag = mList.get(position);
        holder.nameTv.setText(tag.name);
        holder.nameTv.setOnClickListener(view -> {
            // With no listener, taps do nothing.
            if (mListener != null) {
                mListener.onItemClickListener(tag);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    class VH extends RecyclerView.ViewHolder {
        private final AppCompatButton nameTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_school_name_tv);
        }
    }
}
