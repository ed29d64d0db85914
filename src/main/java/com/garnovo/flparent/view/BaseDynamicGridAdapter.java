/*
 * Holds its own list of items and a column count for DynamicGridView. Every change to the list
 * goes through add, remove, clear or reorderItems, and each of these calls notifyDataSetChanged so
 * the grid redraws. The grid reads getColumnCount when the adapter is set, and asks canReorder and
 * closeItemAnimation for each position while it is in edit mode. Subclasses supply getView.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DynamicGridView 的适配器基类: 持有数据和列数, 拖动时由 DynamicGridView 调用 reorderItems 交换位置
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Filled by copying the constructor's list, so later changes to the caller's list do not reach
     * the grid. getItems hands out this live list itself.
     */
    private List<Object> mItems = new ArrayList<>();
    private int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.mContext = context;
        this.mColumnCount = columnCount;
        mItems.addAll(items);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever reorderItems moves it.
        return position;
    }

    public List<Object> getItems() {
        return mItems;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public void add(Object item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void add(List<?> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        // Removes only the first element equal to item, and does nothing if none matches.
        mItems.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 把 originalPosition 的条目移到 newPosition
     */
    public void reorderItems(int originalPosition, int newPosition) {
        // Example: with 5 items, moving 1 to 3 removes index 1 (leaving 4 items) and inserts it at
        // index 3, so the old items 2 and 3 shift left by one. A newPosition of count or more is
        // ignored.
        if (newPosition < getCount()) {
            Object item = mItems.remove(originalPosition);
            mItems.add(newPosition, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 该位置的条目是否可以拖动, 默认都可以
     */
    public boolean canReorder(int position) {
        return true;
    }

    /**
     * true 为编辑模式下该条目不抖动, false 为抖动
     */
    public boolean closeItemAnimation(int position) {
        return false;
    }
}
