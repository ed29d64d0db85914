/*
 * Date helpers for the calendar view. All of them use java.util.Calendar in the default time zone
 * and convert between its 0-based months and the 1-12 months used by the rest of the calendar
 * code.
 */
package com.garnovo.flparent.view.calendarview.utils;

import java.util.Calendar;

/**
 * 日历用到的日期工具
 */
public class CalendarUtil {

    /**
     * 今天: {年, 月(1-12), 日}
     */
    public static int[] getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * "2024.3.5" 或 "2024.3" 这样用点分隔的日期转成 int 数组
     */
    public static int[] strToArray(String str) {
        // The dot is escaped because split takes a regex. "2024.3.5" gives {2024, 3, 5} and
        // "2000.6" gives {2000, 6}; any part that is not a number throws NumberFormatException.
        String[] parts = str.split("\\.");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /**
     * 某年某月(1-12)的天数
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time of day, so only the date set below counts. month -
        // 1 converts to Calendar's 0-based month, so (2024, 2) yields 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某年某月(1-12)的第一天是星期几, 0 为星期日
     */
    public static int getFirstWeekOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 gives 0-6 in the same order as
        // CalendarView's week header.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
