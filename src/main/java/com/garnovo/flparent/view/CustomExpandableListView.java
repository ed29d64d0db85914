/*
 * An expandable list whose pull-to-refresh header and load-more footer come from
 * PullRefreshHelper. The list passes itself as the helper's Callback, so the helper's refresh and
 * load-more triggers are forwarded to the listeners set here. The two complete methods reset the
 * helper's header and footer once the caller's work is done.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、滑到底部加载更多的ExpandableListView(我的群组)
 */
public class CustomExpandableListView extends ExpandableListView implements PullRefreshHelper.Callback {

    private PullRefreshHelper helper;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public CustomExpandableListView(Context context) {
        super(context);
        // The helper adds its header and footer views to this list and sets itself as the scroll
        // listener when it is created.
        helper = new PullRefreshHelper(this, this);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PullRefreshHelper(this, this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        // Footer visibility depends on whether a load-more listener exists, so it is worked out
        // again once one is set.
        helper.updateFooter();
    }

    /**
     * 是否显示底部的加载更多
     */
    public void showEndRootView(boolean show) {
        helper.showFooter(show);
    }

    public void onRefreshComplete() {
        helper.refreshComplete();
    }

    public void onLoadMoreComplete() {
        helper.loadMoreComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the helper consumes a move for pulling, the superclass never sees it and the list
        // does not scroll.
        return helper.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public void onRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        } else {
            // Without a listener the header closes at once, so the list does not stay stuck in the
            // refreshing state.
            onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean hasLoadMoreListener() {
        // Read by the helper to decide whether the footer shows and whether reaching the end
        // starts loading.
        return onLoadMoreListener != null;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
