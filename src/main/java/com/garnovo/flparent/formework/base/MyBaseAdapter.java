/*
 * Adapts a list to a ListView with one row layout: getView gets a new or recycled row through
 * ViewHolder and hands it, with its item, to the subclass's convert.
 */
package com.garnovo.flparent.formework.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 框架的列表适配器：一个行布局，子类在convert里把一条数据绑定到行上
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> listData;
    private final int layoutId;

    public MyBaseAdapter(Context context, List<T> listData, int layoutId) {
        this.context = context;
        // The list is held by reference, so the caller changes it and then calls
        // notifyDataSetChanged; a null list counts as empty.
        this.listData = listData;
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when rows are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        // convert must set every view it uses, since a recycled row still shows the last item
        // bound to it.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T data);
}
