/*
 * A pull-to-zoom ListView whose first list header is a FrameLayout, with the zoom background
 * stacked beneath the header content. Pulling sets that container's height to its base height plus
 * the value the base class passes. Releasing animates it back to the base height over 200 ms. The
 * base height comes from setHeaderLayoutParams or, failing that, from the container's height at
 * the first pull. The class also listens to its own list's scrolling: it reports the first visible
 * position to the pull listener and a top or not-top flag to MYEventListener. It can add a
 * tappable footer that calls OnLoadMoreListener once onLoadMore has enabled loading.
 */
package com.garnovo.flparent.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;

/**
 * 头部可下拉放大的ListView(班级圈、班级相册): 头部由放大背景(zoomView)和上面的内容(headerView)叠成,
 * 底部可加一个"点击加载更多"的脚。
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> implements AbsListView.OnScrollListener {

    private FrameLayout mHeaderContainer;
    /**
     * Resting header height; zero or negative means not known yet.
     */
    private int mHeaderHeight;
    private TextView footerView;
    /**
     * False until onLoadMore(boolean, String) enables it, so footer taps do nothing before then.
     */
    private boolean canLoadMore;
    private OnLoadMoreListener onLoadMoreListener;
    private MYEventListener eventListener;
    /**
     * Starts at -1 so the first onScroll call always reports a position.
     */
    private int lastFirstVisibleItem = -1;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scroll callbacks of the inner list come back to this object's onScroll.
        mRootView.setOnScrollListener(this);
        mHeaderContainer = new FrameLayout(context);
        // Added as a non-selectable header, so the container is list position 0, which
        // isReadyForPullStart and onScroll both test for.
        mRootView.addHeaderView(mHeaderContainer, null, false);
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void setHeaderView(View headerView) {
        // The old header content is removed first so two header views never stack in the
        // container.
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        super.setHeaderView(headerView);
        if (headerView != null) {
            mHeaderContainer.addView(headerView);
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        super.setZoomView(zoomView);
        if (zoomView != null) {
            // 放大背景垫在头部内容下面
            mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 头部的宽高
     */
    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
        // A MATCH_PARENT or WRAP_CONTENT height is negative, so mHeaderHeight stays unknown and
        // the container's laid-out height is used instead.
        mHeaderHeight = layoutParams.height;
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    /**
     * @param add 是否在列表底部加一个加载更多的脚
     */
    public void addFooterView(boolean add) {
        // Creates the footer at most once; passing false does nothing and does not remove an
        // existing footer.
        if (add && footerView == null) {
            footerView = new TextView(getContext());
            // Converts 14 dp to pixels, e.g. density 2 gives 28 px.
            int padding = (int) (14 * getResources().getDisplayMetrics().density);
            footerView.setPadding(padding, padding, padding, padding);
            footerView.setGravity(Gravity.CENTER);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canLoadMore && onLoadMoreListener != null) {
                        // Shows the loading label until the caller replaces it through
                        // onLoadMore(boolean, String).
                        footerView.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
            mRootView.addFooterView(footerView, null, false);
        }
    }

    /**
     * 设置脚的状态
     *
     * @param canLoadMore true 时点击脚加载下一页, false 时只显示文字(如已全部加载)
     * @param text        脚上显示的文字
     */
    public void onLoadMore(boolean canLoadMore, String text) {
        // Text only changes if addFooterView(true) has created the footer; the flag is stored
        // either way.
        this.canLoadMore = canLoadMore;
        if (footerView != null) {
            footerView.setText(text);
        }
    }

    public void setOnLoadListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 列表滚动时回调, 用于改变标题栏背景
     */
    public void setTouchEventListener(MYEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private int baseHeaderHeight() {
        // An explicit height wins; otherwise the container's current height, which
        // pullHeaderToZoom caches before it first stretches it.
        if (mHeaderHeight > 0) {
            return mHeaderHeight;
        }
        return mHeaderContainer.getHeight();
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready when the header container is the first visible row and its top has not scrolled
        // above the list edge; an empty list also counts as ready.
        return mRootView.getFirstVisiblePosition() == 0
                && (mRootView.getChildCount() == 0 || mRootView.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // The resting height is cached on the first pull, so later pulls add to it rather than to
        // an already stretched height.
        if (mHeaderHeight <= 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Before the container has been laid out it may have no params, so new ones are made with
        // the base height.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight);
        }
        // Example: base 300 and value 41 give 341; a value of 0 or less gives back 300.
        lp.height = baseHeaderHeight() + Math.max(0, newScrollValue);
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    protected void smoothScrollToTop() {
        final ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Nothing to animate when the header is at or below its base height.
        if (lp == null || lp.height <= baseHeaderHeight()) {
            return;
        }
        // Animates from the current height down to the base, e.g. 341 to 300, writing each frame
        // into the same params object.
        ValueAnimator animator = ValueAnimator.ofInt(lp.height, baseHeaderHeight());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                mHeaderContainer.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reports only when the first visible row changes, not on every scroll callback.
        if (firstVisibleItem != lastFirstVisibleItem) {
            lastFirstVisibleItem = firstVisibleItem;
            if (getOnPullZoomListener() != null) {
                getOnPullZoomListener().onUITelit(firstVisibleItem);
            }
        }
        if (eventListener != null) {
            // 0: 头部完整显示在顶部; 1: 头部已经上移
            boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
            eventListener.myEventListener(atTop ? 0 : 1);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives 0 or 1 on every scroll callback, as set in onScroll.
     */
    public interface MYEventListener {
        void myEventListener(int result);
    }
}
