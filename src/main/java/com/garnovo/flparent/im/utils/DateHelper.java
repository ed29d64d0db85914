/*
 * Converts second-based timestamps to display text through TimeUtils, and tests whether two
 * timestamps lie more than five minutes apart.
 */
package com.garnovo.flparent.im.utils;

import android.annotation.SuppressLint;

import com.garnovo.flparent.utils.TimeUtils;

@SuppressLint("SimpleDateFormat")
public class DateHelper {

	public static final long DIS_INTERVAL = 5  * 60;// 信息提示时间

	public static String GetStringFormat(long time) {
		return TimeUtils.setDataItme(time * 1000);
	}

	public static boolean LongInterval(long time1, long time2) {
		// The test is strictly greater: 400 - 100 = 300 seconds is not a long interval, but 401 -
		// 100 = 301 is.
		if ((time1 - time2) > DIS_INTERVAL) {
			return true;
		}
		return false;	
	}
}
