/*
 * Draws one month as a 6-row, 7-column grid of TextViews that is built once and then refilled by
 * showMonth whenever init, today, lastMonth or nextMonth picks a month. Each cell carries a
 * DateBean tag giving its date and whether it is from the previous, shown or next month; only
 * shown-month cells are enabled and selectable. The selection lives in singleDate, which
 * setSingleDate seeds and onClick replaces, and showSelected repaints cells from it. init reads
 * singleDate and the start/end range, so setters called after it take effect only on the next page
 * change.
 */
package com.garnovo.flparent.view.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.view.calendarview.bean.DateBean;
import com.garnovo.flparent.view.calendarview.listener.OnPagerChangeListener;
import com.garnovo.flparent.view.calendarview.listener.OnSingleChooseListener;
import com.garnovo.flparent.view.calendarview.utils.CalendarUtil;

/**
 * 月历: 一行星期标题加 6 行 7 列的日期, 一次显示一个月, lastMonth / nextMonth 在
 * setStartEndDate 给的范围内翻月; 点击当月的某天选中它并回调 OnSingleChooseListener。
 * 设置完参数后调用 init() 显示。
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows fit every month: a 31-day month starting on Saturday needs 6 + 31 = 37 cells, fewer
     * than 42.
     */
    private static final int ROWS = 6;
    private static final int SELECTED_COLOR = Color.parseColor("#29BEAA");

    /**
     * Default paging range. showMonth reads only the year and month of each array.
     */
    private int[] startDate = {1900, 1};
    private int[] endDate = {2049, 12};
    /**
     * Selected {year, month, day}; while it is null or shorter than 3, no cell is highlighted.
     */
    private int[] singleDate;
    /**
     * 当前显示的 {年, 月}
     */
    private int[] showDate;
    /**
     * 42 cells indexed row * 7 + column, created in build and refilled in place.
     */
    private final TextView[] dayViews = new TextView[ROWS * 7];
    private OnPagerChangeListener onPagerChangeListener;
    private OnSingleChooseListener onSingleChooseListener;

    public CalendarView(Context context) {
        super(context);
        build(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        // 8dp converted to pixels for the same vertical padding on header and day cells.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout weekRow = new LinearLayout(context);
        for (String week : WEEKS) {
            TextView tv = new TextView(context);
            tv.setText(week);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, padding, 0, padding);
            tv.setTextColor(Color.parseColor("#999999"));
            // Width 0 with weight 1 splits each row into seven equal columns.
            weekRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, padding, 0, padding);
                // One shared handler; the cell's DateBean tag tells onClick which date was tapped.
                tv.setOnClickListener(this);
                dayViews[r * 7 + c] = tv;
                row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row);
        }
    }

    /**
     * @param start 可以翻到的第一个月, 如 "2000.6"
     * @param end   可以翻到的最后一个月, 如 "2060.6"
     */
    public CalendarView setStartEndDate(String start, String end) {
        // A third (day) part is accepted but ignored, since only indexes 0 and 1 are compared.
        this.startDate = CalendarUtil.strToArray(start);
        this.endDate = CalendarUtil.strToArray(end);
        return this;
    }

    /**
     * 默认选中的日期, 如 "2024.3.5"
     */
    public CalendarView setSingleDate(String date) {
        this.singleDate = CalendarUtil.strToArray(date);
        return this;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener onPagerChangeListener) {
        this.onPagerChangeListener = onPagerChangeListener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener onSingleChooseListener) {
        this.onSingleChooseListener = onSingleChooseListener;
    }

    /**
     * 按设置的参数显示: 有选中日期时显示它所在的月, 否则显示本月
     */
    public void init() {
        // Only the year and month are needed to pick the page. If that month lies outside the
        // range, showMonth returns without filling the grid.
        if (singleDate != null && singleDate.length >= 2) {
            showMonth(singleDate[0], singleDate[1]);
        } else {
            today();
        }
    }

    /**
     * 翻到本月
     */
    public void today() {
        int[] current = CalendarUtil.getCurrentDate();
        showMonth(current[0], current[1]);
    }

    /**
     * 上一个月, 已是第一个月时不动
     */
    public void lastMonth() {
        // Needs showDate from an earlier init or today. Going back from January wraps to December
        // of the year before. showMonth refusing a month before startDate is what keeps paging
        // from going past the first month.
        int year = showDate[0], month = showDate[1] - 1;
        if (month < 1) {
            month = 12;
            year--;
        }
        showMonth(year, month);
    }

    /**
     * 下一个月, 已是最后一个月时不动
     */
    public void nextMonth() {
        // December wraps to January of the next year. showMonth refusing a month after endDate
        // stops paging at the last month.
        int year = showDate[0], month = showDate[1] + 1;
        if (month > 12) {
            month = 1;
            year++;
        }
        showMonth(year, month);
    }

    private static int monthIndex(int year, int month) {
        // Turns a month into one running count so ranges compare as plain ints, e.g. March 2024
        // gives 2024 * 12 + 2 = 24290.
        return year * 12 + month - 1;
    }

    private void showMonth(int year, int month) {
        int index = monthIndex(year, month);
        // An out-of-range month returns before showDate or any cell changes, so no pager callback
        // fires.
        if (index < monthIndex(startDate[0], startDate[1]) || index > monthIndex(endDate[0], endDate[1])) {
            return;
        }
        showDate = new int[]{year, month};
        int firstWeek = CalendarUtil.getFirstWeekOfMonth(year, month);
        int days = CalendarUtil.getMonthDays(year, month);
        // Neighbour months wrap the year, so January's previous month is December of year - 1.
        int lastYear = month == 1 ? year - 1 : year, lastMonth = month == 1 ? 12 : month - 1;
        int nextYear = month == 12 ? year + 1 : year, nextMonth = month == 12 ? 1 : month + 1;
        int lastDays = CalendarUtil.getMonthDays(lastYear, lastMonth);
        for (int i = 0; i < dayViews.length; i++) {
            DateBean bean = new DateBean();
            // Cell i maps to day i - firstWeek + 1. For March 2024 (firstWeek 5, February 29
            // days), cells 0-4 get day -4 to 0 and show 25-29 February. Cells 5-35 show 1-31
            // March, and cells 36-41 show 1-6 April.
            int day = i - firstWeek + 1;
            if (day < 1) {
                bean.setSolar(lastYear, lastMonth, lastDays + day);
                bean.setType(0);
            } else if (day > days) {
                bean.setSolar(nextYear, nextMonth, day - days);
                bean.setType(2);
            } else {
                bean.setSolar(year, month, day);
                bean.setType(1);
            }
            TextView tv = dayViews[i];
            tv.setTag(bean);
            tv.setText(String.valueOf(bean.getSolar()[2]));
            // Overflow cells are disabled; onClick also checks the type, in case one still reports
            // a click.
            tv.setEnabled(bean.getType() == 1);
            showSelected(tv, bean);
        }
        if (onPagerChangeListener != null) {
            // Passes the showDate array itself, which the next showMonth replaces rather than
            // changes.
            onPagerChangeListener.onPagerChanged(showDate);
        }
    }

    private void showSelected(TextView tv, DateBean bean) {
        // Requires type 1. A selected date that appears as an overflow cell of the neighbouring
        // page stays grey, and is highlighted only on its own month's page.
        boolean selected = bean.getType() == 1 && singleDate != null && singleDate.length >= 3
                && singleDate[0] == bean.getSolar()[0] && singleDate[1] == bean.getSolar()[1]
                && singleDate[2] == bean.getSolar()[2];
        if (selected) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(SELECTED_COLOR);
            tv.setBackground(circle);
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackground(null);
            tv.setTextColor(bean.getType() == 1 ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
        }
    }

    @Override
    public void onClick(View v) {
        DateBean bean = (DateBean) v.getTag();
        // Ignores cells without a bean and any cell outside the shown month.
        if (bean == null || bean.getType() != 1) {
            return;
        }
        // Takes the tapped cell's own solar array as the new selection, then repaints all 42 cells
        // so the old highlight is cleared before the listener is told.
        singleDate = bean.getSolar();
        for (TextView tv : dayViews) {
            showSelected(tv, (DateBean) tv.getTag());
        }
        if (onSingleChooseListener != null) {
            onSingleChooseListener.onSingleChoose(v, bean);
        }
    }
}
