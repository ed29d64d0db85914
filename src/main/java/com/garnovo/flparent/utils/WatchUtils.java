/*
 * Helpers for watch alarms: compare HH:mm times as integers, sort alarms by time, and render a
 * weekday bitmask as Chinese text.
 */
package com.garnovo.flparent.utils;

import android.text.TextUtils;

import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.students_watch.bean.AlarmCockInfo;

import java.util.List;

public class WatchUtils
{
	/**
	 * 判断 time0是否在time1的之前  格式(00:00)
	 * @param time0
	 * @param time1
     * @return
     */
    public static boolean compareTime(String time0,String time1){
		// "07:30" becomes 730 and "12:05" becomes 1205, so numeric order matches clock order for
		// zero-padded times. Equal times return true.
		int time0_int = getStrTimeToInt(time0);
		int time1_int = getStrTimeToInt(time1);
		if (time0_int - time1_int > 0) {
			return false;
		}else{
			return true;
		}
    }

	public static int getStrTimeToInt(String time) {
		// Empty or null text counts as midnight (0). Text that still holds non-digits after the
		// colon is removed throws NumberFormatException.
		if(TextUtils.isEmpty(time)){
			time = "00:00";
		}
		int timeInt = Integer.parseInt(time.replace(":", ""));
		return timeInt;
	}

	/**
	 * 闹钟排序
	 * @param data
     * @return
     */
	public static List<AlarmCockInfo> sortList(List<AlarmCockInfo> data){
		AlarmCockInfo tmp;
		// In-place bubble sort that swaps only when the earlier entry is strictly later, so alarms
		// with equal times keep their order. The same list is returned.
		for (int i = 0; i < data.size() - 1; i++) {
			for (int j = 0; j < data.size() - 1 - i; j++) {
				AlarmCockInfo info_j = data.get(j);
				AlarmCockInfo info_i = data.get(j+1);
				if (!compareTime(info_j.time,info_i.time)) {
					tmp = info_j;
					data.set(j,info_i);
					data.set(j+1,tmp);
				}

			}
		}

		return  data;
	}


	public static String parseWeek(int week){
		String str = "";
		// Bit 0 is Sunday. 127 sets all seven bits, and 62 sets bits 1 to 5, Monday to Friday.
		switch(week){
			case 0:
				str = "永不";
				break;
			case 127:
				str = "每天";
				break;
			case 62:
				str = "工作日";
				break;
			default:
				str = parseOtherWeek(week);
				break;
		}

		return str;
	}

	/**
	 * 第0位为周日，第1到6位为周一到周六
	 * @param week
	 * @return
     */
	private static String parseOtherWeek(int week){
		int x = 1;
		String str = "";
		char[] numArray = new char[] { '日', '一', '二', '三', '四', '五', '六' };
		// x runs through 1, 2, 4 up to 64. Example: week 65 (1 + 64) gives "周日、周六".
		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				x = 1;
			} else {
				x *= 2;
			}
			int i1 = week & x;
			if (i1 == x) {
				if(TextUtils.isEmpty(str)){
					str = "周" + numArray[i];
				}else{
					str += "、周" + numArray[i];
				}
			}
		}
		LogUtil.e("text123 str = " + str);
		return str;
	}
}
