/*
 * Per-row cache for list adapters. The constructor inflates the row and stores itself in the row's
 * tag, and get recovers it from a recycled row and updates its position. getView caches
 * findViewById results by id, so each child is looked up once per row. Listeners kept by key
 * survive as long as the row view does.
 */
package com.garnovo.flparent.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用的ViewHolder：一个列表行的视图缓存，由CommonAdapter创建并挂在行视图的tag上
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    /**
     * 行内缓存的监听，按key存放，复用行时可以取回
     */
    private final SparseArray<Object> mListeners;
    private final SparseArray<Integer> mListenerTypes;
    private int mPosition;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        this.mListeners = new SparseArray<Object>();
        this.mListenerTypes = new SparseArray<Integer>();
        // attachToRoot is false because the adapter returns the view and the list attaches it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象：没有可复用的行时新建，否则取复用行上的并更新位置
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled convertView must have been built by this class, or its tag is not a
        // ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder now serves a new position, so getPosition reflects the row's current item.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取控件，没有则加入views
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A null result is stored too, but get returns null for it, so a missing id is looked
            // up again next time.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * 为TextView设置字符串
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 缓存一个监听
     *
     * @param type     监听的种类
     * @param key      取回时用的key
     * @param listener 监听
     */
    public void setListener(int type, int key, Object listener) {
        // A second call with the same key replaces the earlier listener. Because the holder
        // outlives recycling, a listener cached for one position is still returned when the row
        // shows another, so read getPosition at event time.
        mListenerTypes.put(key, type);
        mListeners.put(key, listener);
    }

    /**
     * 取回缓存的监听，没有时为null
     */
    public Object getListener(int key) {
        return mListeners.get(key);
    }
}
