/*
 * Formats server times given as epoch numbers or date strings. parse accepts digits, as seconds or
 * milliseconds, or one of three text patterns. format renders the result, or hands back the input
 * when nothing matches.
 */
package com.garnovo.flparent.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间的显示格式
 */
public class TimeUtil {

	/**
	 * 按今天/昨天/前天/明天 + HH:mm显示，其余日期为MM-dd HH:mm（今年）或yyyy-MM-dd HH:mm；
	 * 10位及以下的数值当作秒
	 */
	public static String getTodayOrYesterday(long time) {
		return TimeUtils.setDataItme(toMillis(time));
	}

	/**
	 * 服务器时间（yyyy-MM-dd HH:mm:ss，或毫秒/秒数）转为yyyy-MM-dd HH:mm；认不出时原样返回
	 */
	public static String getSimpleDateFormat(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 服务器时间转为yyyy-MM-dd；认不出时原样返回
	 */
	public static String getSimpleDateFormat_YMD(String time) {
		return format(time, "yyyy-MM-dd");
	}

	private static long toMillis(long time) {
		// Values below 100000000000 are taken as seconds, e.g. 1500000000 becomes 1500000000000
		// ms, while a millisecond value is left as is.
		return time < 100000000000L ? time * 1000 : time;
	}

	@SuppressLint("SimpleDateFormat")
	private static String format(String time, String pattern) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		Date date = parse(time.trim());
		if (date == null) {
			// The untrimmed input is returned, so unknown formats show as received.
			return time;
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	@SuppressLint("SimpleDateFormat")
	private static Date parse(String time) {
		if (ValidateUtil.isNumeric(time)) {
			return new Date(toMillis(Long.parseLong(time)));
		}
		// Normalises separators so a T between date and time, or slashes in the date, match the
		// dash patterns below.
		String text = time.replace('T', ' ').replace('/', '-');
		// Longest pattern first: parse accepts a matching prefix and ignores the rest, so trying
		// yyyy-MM-dd first would succeed on a full timestamp and lose the time.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern).parse(text);
			} catch (ParseException e) {
				// 换下一个格式
			}
		}
		return null;
	}
}
