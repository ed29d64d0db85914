/*
 * Turns a downward drag into a taller header, as long as the drag starts while the subclass-built
 * content view is at its top. onInterceptTouchEvent records the down position. It claims the
 * gesture once the finger has moved more than the touch slop downward while isReadyForPullStart
 * holds. onTouchEvent then passes half the drag distance to pullHeaderToZoom on each move, and
 * calls smoothScrollToTop on release or cancel. Both handlers share isZooming and mInitTouchY.
 * Nothing is intercepted until setZoomView has supplied a non-null view and zoom is enabled.
 * Listener callbacks mirror each pull step and the end of the pull.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉放大头部的容器: 内容在顶部时手指下拉, 头部跟着变高(头部背景图随之放大),
 * 松手后头部缩回原高度并回调 onPullZoomEnd。
 *
 * @param <T> 承载内容的View(如ListView)
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    /**
     * Built by createRootView inside the base constructor, so it is already set when a subclass
     * constructor body runs.
     */
    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    private boolean isZoomEnabled = true;
    /**
     * True from the move that crosses the slop until up or cancel; onTouchEvent ignores every
     * event while it is false.
     */
    private boolean isZooming;
    /**
     * Y of the last ACTION_DOWN seen by the intercept; it is the baseline for both the slop test
     * and the drag distance.
     */
    private float mInitTouchY;
    private final int touchSlop;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // createRootView runs during the base constructor, before subclass field initializers, so
        // implementations must not rely on subclass fields.
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 创建承载内容的View
     */
    protected abstract T createRootView(Context context, AttributeSet attrs);

    /**
     * 内容是否已在最顶部, 只有在顶部时才能下拉放大
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 头部被拉长 newScrollValue 像素(小于等于0 为还原)
     */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /**
     * 松手后头部缩回
     */
    protected abstract void smoothScrollToTop();

    public T getPullRootView() {
        return mRootView;
    }

    public void setZoomView(View zoomView) {
        this.mZoomView = zoomView;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    public void setZoomEnabled(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
    }

    public boolean isZoomEnabled() {
        return isZoomEnabled;
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    protected OnPullZoomListener getOnPullZoomListener() {
        return onPullZoomListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no zoom view set, touches are never intercepted and the content view handles them
        // all.
        if (!isZoomEnabled || mZoomView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on every down so a previous gesture cannot leave the view in zooming
                // mode.
                mInitTouchY = ev.getY();
                isZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move counts: with slop 16 and a down at 100, a move to 120 gives
                // 20 > 16 and intercepts if the content is at its top; upward moves give a
                // negative difference and never pass.
                if (isReadyForPullStart() && ev.getY() - mInitTouchY > touchSlop) {
                    isZooming = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here leaves unclaimed events to normal dispatch.
        if (!isZoomEnabled || !isZooming) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 手指移动距离的一半作为头部拉长的高度
                int newScrollValue = Math.round(Math.max(0, ev.getY() - mInitTouchY) / 2f);
                pullHeaderToZoom(newScrollValue);
                if (onPullZoomListener != null) {
                    onPullZoomListener.onPullZooming(newScrollValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before retracting so the next gesture starts from a clean state.
                isZooming = false;
                smoothScrollToTop();
                if (onPullZoomListener != null) {
                    onPullZoomListener.onPullZoomEnd();
                }
                return true;
        }
        // Other actions, such as extra pointers, are still consumed while zooming.
        return true;
    }

    /**
     * onUITelit is never called by this class; subclasses fire it.
     */
    public interface OnPullZoomListener {
        /**
         * 列表顶部显示的条目变了(用于标题栏), item 为第一个可见条目的位置
         */
        void onUITelit(int item);

        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }
}
