/*
 * A pager that returns false from both touch handlers, so it never intercepts or scrolls on
 * swipes. Views inside the pages still get their touches, and pages change only when code sets
 * them.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动的ViewPager, 页面只通过 setCurrentItem 切换
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
