/*
 * A ViewPager that ignores swipe gestures: it never intercepts touches and consumes none itself,
 * so pages change only through calls such as setCurrentItem.
 */
package com.app.baselib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能手势滑动的 ViewPager，只通过 setCurrentItem 切换页面（如底部导航）。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不拦截，触摸事件全部交给子 View
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views receive every touch, so buttons inside pages keep
        // working.
        return false;
    }

    /**
     * 自身不处理滑动
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
