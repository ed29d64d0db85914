/*
 * A ListView that passes every touch event to a PullRefreshHelper and acts as that helper's
 * Callback. It forwards the helper's refresh and load-more requests to listeners set by the
 * screen. If no refresh listener is set, onRefresh calls onRefreshComplete at once. The screen
 * reports the end of its work through onRefreshComplete and onLoadMoreComplete.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的ListView(聊天记录、会话列表等)
 */
public class RefreshListView extends ListView implements PullRefreshHelper.Callback {

    private PullRefreshHelper helper;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private onTouchClick touchClick;

    public RefreshListView(Context context) {
        super(context);
        // The helper gets this view twice: once as the list and once as the callback.
        helper = new PullRefreshHelper(this, this);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PullRefreshHelper(this, this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        // Called after the field changes, since hasLoadMoreListener reads it.
        helper.updateFooter();
    }

    /**
     * 列表被按下时回调(聊天页用来收起键盘和表情)
     */
    public void setonTouchClick(onTouchClick touchClick) {
        this.touchClick = touchClick;
    }

    /**
     * 刷新结束, 收起头部
     */
    public void onRefreshComplete() {
        helper.refreshComplete();
    }

    /**
     * 加载更多结束
     */
    public void onLoadMoreComplete() {
        helper.loadMoreComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Fires on each press, before the helper sees the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchClick != null) {
            touchClick.setTouchClick();
        }
        // When the helper consumes an event, ListView's own scrolling and click handling are
        // skipped for that event.
        return helper.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public void onRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        } else {
            // Without a listener the refresh ends at once, through the same path a caller would
            // use.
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
        // Lets the helper ask whether a load-more listener exists.
        return onLoadMoreListener != null;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface onTouchClick {
        void setTouchClick();
    }
}
