package com.garnovo.flparent.view.calendarview.listener;

/**
 * 日历翻到另一个月时回调
 */
public interface OnPagerChangeListener {

    /**
     * @param date 显示的月份: {年, 月(1-12)}
     */
    void onPagerChanged(int[] date);
}
