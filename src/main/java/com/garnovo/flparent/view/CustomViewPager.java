/*
 * A ViewPager that ignores swipes while its current page is in a configured list. Both intercept
 * and touch handling check canScroll first, so on such pages the pager neither takes touches from
 * its children nor scrolls.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以设置某些页不能左右滑动的ViewPager, 不能滑动的页只能通过 setCurrentItem 切换
 */
public class CustomViewPager extends ViewPager {

    private int[] canNotScrollItems;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param items 当前页是这些页时, 手指滑动无效
     */
    public void setCanNotScrollItems(int[] items) {
        // The array is kept as given; null means every page can be swiped.
        this.canNotScrollItems = items;
    }

    private boolean canScroll() {
        if (canNotScrollItems != null) {
            int current = getCurrentItem();
            for (int item : canNotScrollItems) {
                if (item == current) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the superclass never sees the event on a locked page, so
        // no drag can begin there.
        return canScroll() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll() && super.onTouchEvent(ev);
    }
}
