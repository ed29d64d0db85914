/*
 * Shows the same school names in an AdapterView list by using a BaseAdapter. Rows are recycled
 * through a holder stored in the view's tag. A tap records the bean in mTag before notifying the
 * listener.
 */
package com.garnovo.parent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatButton;

import com.app.baselib.bean.CodeAboutBean;
import com.garnovo.parent.R;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private List<CodeAboutBean> mList;
    private ItemClickListener mListener;
    /**
     * Last bean the user tapped; it stays null until a tap.
     */
    public CodeAboutBean mTag;

    public SchoolListAdapter(Context context, ItemClickListener listener) {
        mContext = context;
        mListener = listener;

    }

    public interface ItemClickListener {
        void onItemClickListener(CodeAboutBean tag);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CodeAboutBean> tagList) {
        mList = tagList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, so getItem is not reached without data.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions and change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        // A row is inflated only when no recycled view is offered. Its holder is stored in the tag
        // and read back on reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_school_name, null);
            vh = new VH();
            vh.nameTv = convertView.findViewById(R.id.item_school_name_tv);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        CodeAboutBean tag = mList.get(position);
        // The click handler is set again on every call, because a recycled button may last have
        // shown another bean.
        vh.nameTv.setOnClickListener(view -> {
            mTag = tag;
            if (mListener != null) {
                mListener.onItemClickListener(tag);
            }
        });
        vh.nameTv.setText(tag.name);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            }
        };
        return filter;
    }

    class VH {
        public AppCompatButton nameTv;
    }
}
