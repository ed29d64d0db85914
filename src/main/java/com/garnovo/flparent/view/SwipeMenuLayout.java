/*
 * A row layout with a hidden swipe menu. The first child is laid out at full width, and the
 * remaining visible children sit side by side to its right, just past the edge. Horizontal swipes
 * scroll the whole layout between 0 and the total menu width. The intercept path claims a swipe
 * once it passes the touch slop, and onTouchEvent follows the finger. On release, the Scroller
 * animates to fully open if the scroll is past half the menu width, and to closed otherwise;
 * computeScroll advances that animation each frame. A tap on the content while the menu is open
 * only closes the menu.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单条目: 第一个子View是内容, 其后的子View是依次排在内容右边的菜单(如删除按钮),
 * 向左滑动露出菜单, 松手时滑过菜单一半就展开, 否则收起
 */
public class SwipeMenuLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private boolean swipeEnable = true;
    /**
     * Sum of the measured widths of the visible children after the first, recomputed on each
     * measure pass; it caps the scroll range.
     */
    private int menuWidth;
    /**
     * downX is the press position used for the slop test; lastX is the previous X used for the
     * per-move delta.
     */
    private float downX, lastX;
    /**
     * Shared by the intercept and touch handlers; it is set once a swipe passes the slop and
     * cleared on release.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes super.onTouchEvent accept the down, so later move and up events
        // keep arriving even when no child takes the gesture.
        setClickable(true);
    }

    /**
     * 是否允许侧滑, 关掉时已展开的菜单立即收起
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    /**
     * 带动画收起菜单
     */
    public void smoothClose() {
        // Scrolls from the current position back to 0 over 250 ms; invalidate starts the
        // computeScroll frames.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        invalidate();
    }

    /**
     * 立即收起菜单(列表复用条目时用)
     */
    public void quickClose() {
        // Stops any running animation first, so it cannot scroll the menu back out after the jump.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void smoothOpen() {
        // Example: menu 160 and scroll 100 animate by +60, to fully open.
        scroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec;
            if (i == 0) {
                // The content is measured at exactly the parent width.
                childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else {
                // Menu children use their own layout width, capped at the parent width.
                childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width);
            }
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            if (i == 0) {
                // Height comes only from child 0; if that child is GONE, the height stays 0.
                height = child.getMeasuredHeight();
            } else {
                menuWidth += child.getMeasuredWidth();
            }
        }
        // 菜单和内容一样高
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getMeasuredHeight() != height) {
                // Menus are remeasured at their own width and the content height, so every menu
                // matches the row height.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        // The layout is as wide as the parent, so the menus lie outside its bounds until scrolled
        // in.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: width 360 and a menu 80 wide put the content at 0 to 360 and the menu at
            // 360 to 440.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal move in either direction past the slop counts as a swipe.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops the parent list from taking over the swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单展开时点内容区域只收起菜单
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            // With swiping off, touches get plain ViewGroup handling.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which opens the menu.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The scroll is clamped to the range 0 to menuWidth, e.g. 150 + 30 with a 160
                    // menu gives 160.
                    int x = (int) Math.max(0, Math.min(menuWidth, getScrollX() + dx));
                    scrollTo(x, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: with a 160 menu, a scroll of 81 opens and a scroll of 80 closes.
                    if (getScrollX() > menuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                break;
        }
        // Unhandled events fall through to the default clickable handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its position is applied and another frame is requested.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
