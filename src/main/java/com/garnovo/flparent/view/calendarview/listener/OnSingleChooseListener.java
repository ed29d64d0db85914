package com.garnovo.flparent.view.calendarview.listener;

import android.view.View;

import com.garnovo.flparent.view.calendarview.bean.DateBean;

/**
 * 日历单选一天时回调
 */
public interface OnSingleChooseListener {

    /**
     * @param view 被点击的日期控件
     * @param date 选中的日期
     */
    void onSingleChoose(View view, DateBean date);
}
