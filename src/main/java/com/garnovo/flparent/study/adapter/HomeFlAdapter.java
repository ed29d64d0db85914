/*
 * Keeps its own copy of the menu list, so later changes to the caller's list do not show until
 * showNewData is called with it. getItemViewType classifies each position by ISTATIC.
 * onAttachedToRecyclerView uses that type to make title positions span the full grid row.
 * onCreateViewHolder and onBindViewHolder use the same type to pick the matching layout and
 * holder. Menu entries load their icon through ParentApplication and report taps with the bound
 * position and bean.
 */
package com.garnovo.flparent.study.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.study.bean.MainMenuBean;
import com.garnovo.flparent.utils.ScreanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the home menu. Items whose ISTATIC is one of the header markers (10010 常用应用, 10086
 * 其他应用) are section titles spanning the whole row; every other item is a menu entry with its
 * icon, name and unread badge, and a tap on it goes to the ItemClickListener.
 */
public class HomeFlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_MENU = 1;

    /**
     * Owned copy that is never null, so a null input list in the constructor or in showNewData
     * just shows an empty grid.
     */
    private List<MainMenuBean> mData = new ArrayList<>();
    private ItemClickListener mListener;

    public HomeFlAdapter(List<MainMenuBean> data, ItemClickListener listener) {
        if (data != null) {
            mData.addAll(data);
        }
        mListener = listener;
    }

    /**
     * Replaces the shown items.
     */
    public void showNewData(List<MainMenuBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Only these two ISTATIC values mark a header; any other value, for example 0, is treated as a
     * menu entry.
     */
    private boolean isTitle(MainMenuBean bean) {
        return bean.getISTATIC() == 10010 || bean.getISTATIC() == 10086;
    }

    @Override
    public int getItemViewType(int position) {
        return isTitle(mData.get(position)) ? TYPE_TITLE : TYPE_MENU;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Full-row titles need a GridLayoutManager to be set on the RecyclerView when the adapter
        // is attached. With no manager or any other manager, the lookup is not installed and
        // titles take one cell like any entry.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4, a title returns 4 and fills its own row, while each
                    // menu entry returns 1, so four entries share a row.
                    return getItemViewType(position) == TYPE_TITLE ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_home_fl_title, parent, false));
        }
        return new MenuHolder(inflater.inflate(R.layout.item_home_fl, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MainMenuBean bean = mData.get(position);
        // The holder type follows getItemViewType, so a title position always gets a TitleHolder
        // and returns here before any menu-only views are touched.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).tv_title.setText(bean.getAPPNAME());
            return;
        }
        MenuHolder h = (MenuHolder) holder;
        h.tv_name.setText(bean.getAPPNAME());
        ParentApplication.setBitmapUseAnimation(h.iv_icon, bean.getICON(),
                ScreanUtils.dip2px(h.itemView.getContext(), 42),
                ScreanUtils.dip2px(h.itemView.getContext(), 42),
                R.drawable.ico_home_loading, 1000);
        // 0 or less hides the badge, 10 or more shows "9+".
        int count = bean.getNOTREADCOUNT();
        if (count <= 0) {
            h.tv_my_message_number.setVisibility(View.GONE);
        } else {
            h.tv_my_message_number.setVisibility(View.VISIBLE);
            h.tv_my_message_number.setText(count <= 9 ? "" + count : "9+");
        }
        // Position and bean are captured at bind time, but the listener is read at tap time.
        // Because showNewData calls notifyDataSetChanged, the rows are rebound and the captured
        // values follow the new list.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnItemClickListener(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Receives the adapter position and the MainMenuBean of the tapped entry; title rows never
     * call it.
     */
    public interface ItemClickListener {
        void OnItemClickListener(int position, MainMenuBean bean);
    }

    private static class TitleHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        TitleHolder(View v) {
            super(v);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
        }
    }

    private static class MenuHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_my_message_number;

        MenuHolder(View v) {
            super(v);
            iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_my_message_number = (TextView) v.findViewById(R.id.tv_my_message_number);
        }
    }
}
