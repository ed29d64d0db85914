/*
 * Holds one calendar cell's date as a {year, month 1-12, day} array and whether that day belongs
 * to the previous, shown or next month.
 */
package com.garnovo.flparent.view.calendarview.bean;

/**
 * 日历中的一天
 */
public class DateBean {

    /**
     * 公历 年、月(1-12)、日
     */
    private int[] solar;
    /**
     * 0: 上个月的日期, 1: 当前月, 2: 下个月的日期
     */
    private int type;

    public int[] getSolar() {
        return solar;
    }

    public void setSolar(int year, int month, int day) {
        // Each call makes a new array, so beans never share one.
        this.solar = new int[]{year, month, day};
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
