/*
 * Base list adapter over a caller-supplied List. getView asks ViewHolder.get for a fresh or
 * recycled row of layoutId, passes it with the item to the subclass's convert, and returns the row
 * view. A null list counts as empty.
 */
package com.garnovo.flparent.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的ListView/GridView适配器：子类只需在convert中把一条数据绑定到ViewHolder上
 *
 * @param <T> 数据类型
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 用新的数据重新填充当前列表（子类持有的同一个列表）并刷新
     */
    public void addAllData(List<T> datas) {
        // Adopts the given list when none is held yet.
        if (mDatas == null) {
            mDatas = datas;
        } else if (mDatas != datas) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, T t);
}
