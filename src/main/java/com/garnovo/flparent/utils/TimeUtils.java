/*
 * Converts between epoch-millisecond timestamps and date strings in several fixed patterns, and
 * builds relative Chinese labels such as today, yesterday or tomorrow for display. Each method
 * creates its own SimpleDateFormat in the device's default time zone and locale, so no formatter
 * state is shared between calls. The label builders (setDataItme, setDataItmeWeiLai,
 * setDataItmeLaeny) take or parse a timestamp, compare its yyyy-MM-dd form with the current time
 * shifted by whole days, and otherwise fall back to month-day or full-date patterns. The strict
 * parsers turn a ParseException into an IllegalArgumentException, while getHHMM,
 * getDateString(String,String) and getSimpleForTen print it and return a default.
 */
package com.garnovo.flparent.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	public static String getCurrentTime(){
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = form.format(new Date());
		return time;
	}

	/**
	 * Parses yyyy-MM-dd HH:mm text to epoch milliseconds. DateFormat.parse(String) ignores
	 * trailing text, so a value that also carries seconds parses with the seconds dropped.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getSimpleDateFormat(String itme){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date day = null;
		try {
			day = sdf.parse(itme);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return day.getTime();
	}

	/**
	 * Same as getSimpleDateFormat, but the seconds field is read too.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getTimeStampYYYYMMDDHHMMSS(String time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date day = null;
		try {
			day = sdf.parse(time);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return day.getTime();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateLikeYYMMDD(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(itme);
	}

	/**
	 * Returns the epoch milliseconds of midnight at the start of that day in the default time
	 * zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getSimpleDateLikeYYMMDD(String itme){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date day = null;
		try {
			day = sdf.parse(itme);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return day.getTime();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormats(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(itme);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatDate(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(itme);
	}
	
	/**
	 * Returns the current time in epoch milliseconds, the same value System.currentTimeMillis()
	 * gives.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getThisSimpleDateFormat(){
		Date   curDate   =new   Date(System.currentTimeMillis());
		return curDate.getTime();
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatString(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(itme);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDateString(long itme,String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(itme);
	}

	/**
	 * Zero or negative timestamps return an empty string, so an unset value of 0 is not shown as
	 * the start of the epoch.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateString2(long itme,String format){
		String result = "";
		if(itme > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			result= sdf.format(itme);
		}
		return result;
	}

	/**
	 * Only the minute and second fields are printed, and every larger field is dropped.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatStringForMS(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		return sdf.format(itme);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatStringForSeconds(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("ss");
		return sdf.format(itme);
	}

	public static String getitme(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(itme);
	}
	
	/**
	 * Year only; setDataItme uses it to tell whether a timestamp falls in the current year.
	 */
	private static String getYearTitme(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(itme);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatDateLaeny(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		return sdf.format(itme);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatsLaeny(long itme){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(itme);
	}
	/***
	 * 转化时间显示格式
	 * @param n
	 * @return
	 */
	public static String setInteractionTime(long n) {
		String time = "";
		// n is an elapsed duration in ms, split into whole days, the hours left after the days,
		// and the minutes left after the hours. Example: n = 5,400,000 gives day 0, hour 1 and min
		// 30, so the result is "1 小时前".
		long day = n /(24*60*60*1000);
		long hour = (n /(60*60*1000) - day*24);
		long min = ((n/(60*1000)) - day*24*60 - hour*60);
		// A gap of a day or more gives an empty string. Under a minute, and any negative n, gives
		// the "just now" label.
		if(day>0){
			time = "";
		}else if(hour>0){
			time = hour + " 小时前";
		}else if(min>0){
			time = min + " 分钟前";
		}else{
			time= " 刚刚";
		}

		return time;
	}

	
	/**
	 * 设置时间格式
	 * @param n
	 * @return
	 */
	public static String setDataItme(String n) {
		
		
		// Seconds are not required, and malformed text throws IllegalArgumentException from
		// getSimpleDateFormat.
		long timese=getSimpleDateFormat(n);
		return setDataItme(timese);
		
	}
	
	/**
	 * 设置时间格式
	 * @param timese
	 * @return
	 */
	public static String setDataItme(long timese) {
		String dateTime="";
		
		String returnTime=getitme(timese);
		String returnYearTime=getYearTitme(timese);//返回事件的年
		
		// Today, yesterday, the day before and tomorrow come from shifting now by multiples of
		// 86,400,000 ms and comparing yyyy-MM-dd strings. The match is by calendar date, not by a
		// 24 h window, so an event at 23:50 viewed at 00:10 is "yesterday".
		String systemTime =getitme(getThisSimpleDateFormat());
		
		String yesterdaymTime =getitme(getThisSimpleDateFormat()-86400000l);
		String vorgesternTime =getitme(getThisSimpleDateFormat()-2l*86400000l);
		String tomorrowdaymTime =getitme(getThisSimpleDateFormat()+86400000l);
		
		
		String yeardaymTime =getYearTitme(getThisSimpleDateFormat());
		
		// HH:mm is appended after whichever day label matches.
		String itmes=getSimpleDateFormatString(timese);
		
		if(returnTime.equals(systemTime)){
			dateTime = "今天 "+itmes;
		}else if(returnTime.equals(yesterdaymTime)){
			dateTime = "昨天 "+itmes;
		}else if(returnTime.equals(vorgesternTime)){
			dateTime = "前天 "+itmes;
		}
		else if(returnTime.equals(tomorrowdaymTime)){
			dateTime = "明天 "+itmes;
		}else if(returnYearTime.equals(yeardaymTime)){//判断是否是同一年（今年）
			dateTime = getSimpleDateFormatDate(timese);
		}else{
			dateTime = getSimpleDateFormats(timese);
		}
		
		return dateTime;
	}
	
	/**
	 * 设置时间格式
	 * @param n
	 * @return
	 */
	public static String setDataItmeWeiLai(String n) {
		String dateTime="";
		
		long timese=getSimpleDateFormat(n);//截至时间
		
		long sytmetime=getThisSimpleDateFormat();//系统时间
		
		// Integer division truncates toward zero, so any deadline less than 24 h ahead, and also
		// one less than 24 h in the past, gives day 0. Only a deadline on tomorrow's date is labelled "tomorrow".
		long day = (timese-sytmetime)/ (1000 * 60 * 60 * 24);
        
		String itmes=getSimpleDateFormatString(timese);
		
		// Tomorrow is tested by calendar date before the day count is used, so any deadline on
		// tomorrow's date gets the "tomorrow" label plus HH:mm.
		if(getitme(timese).equals(getitme(sytmetime+86400000l))){
			dateTime = "明天 "+itmes;
		}else if(day < 365){
			dateTime = getSimpleDateFormatDate(timese);
		}else{
			dateTime = getSimpleDateFormats(timese);
		}
		
		return dateTime;
	}
	
	/**
	 * 转换时间显示格式
	 * @param itme
	 * @return
	 */
	public static String setDataItmeLaeny(String itme) {
		String dateTime="";

		long timese=getSimpleDateFormat(itme);//活动时间
		
		long sytmetime=getThisSimpleDateFormat();//系统时间
		
       
        // Whole 24 h periods since the activity, truncated toward zero. Both a past time and a
        // future time less than 24 h away give 0.
        long day = (sytmetime-timese)/ (1000 * 60 * 60 * 24);
        
		String itmes=getSimpleDateFormatString(timese);
		
		if(day == 0){
			if((sytmetime-timese)<0){
				long i=Math.abs(sytmetime-timese);
				
				if(i<(24*60*60*1000)){//24小时
					// In this branch the time is ahead of now by under 24 h, so it falls on
					// today's or tomorrow's date. The labels carry no time of day.
					dateTime = getitme(timese).equals(getitme(sytmetime)) ? "今天 " : "明天 ";
				}else if(i<(24*60*60*1000)+100){
					dateTime = getSimpleDateFormatDateLaeny(timese);
				}else{
					dateTime = getSimpleDateFormatsLaeny(timese);
				}
				
			}else{
				// Past times under 24 h old are labelled today even when they fell on yesterday's
				// date, because this method counts elapsed periods rather than calendar dates.
				dateTime = "今天 ";
			}
			
		}else if(day == 1){
			// day 1 means 24 to 48 h ago, and day 2 means 48 to 72 h ago.
			dateTime = "昨天 ";
		}else if(day == 2){
			dateTime = "前天 ";
		}
		else if(day < 365){//判断是否是同一年（今年）
			// Times more than 24 h in the future give a negative day and also land here. Anything
			// 365 or more days back adds the year.
			dateTime = getSimpleDateFormatDateLaeny(timese);
		}else{
			dateTime = getSimpleDateFormatsLaeny(timese);
		}
		
		return dateTime;
	}
	
	/**
	 * 时间转换HH:MM
	 * @param date
	 * @return
	 */
	public static String getHHMM(String date) {
		String time = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Null, empty or text that does not match yyyy-MM-dd HH:mm:ss returns an empty string
		// instead of throwing.
		if (!TextUtils.isEmpty(date)) {
			try {
				Date parse = dateFormat.parse(date);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				time = sdf.format(parse);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return time;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getDateString(String itme,String format){
		String result = "";
		if(ValidateUtil.isEmpty(itme) || ValidateUtil.isEmpty(format)){
			return result;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Text that ValidateUtil.isNumeric rejects goes through BigDecimal, so scientific
			// notation becomes plain digits. Values that BigDecimal rejects throw and are caught
			// below.
			if (!ValidateUtil.isNumeric(itme)) {
				BigDecimal bd = new BigDecimal(itme);
				itme = bd.toPlainString();
			}
			// A value with exactly 10 digits is read as epoch seconds and scaled by 1000. Any
			// other length, for example 13 digits, is read as milliseconds.
			if (itme.length() == 10){
				result =  sdf.format(Long.parseLong(itme)* 1000);
			} else {
				result =  sdf.format(new Long(Long.parseLong(itme)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static long getSimpleForTen(String sdate,String format){
	    long parse = 0;
	    if(sdate == null || "".equals(sdate)){
	    	return parse;
		}
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			Date date = dateFormat.parse(sdate);
			if(date != null){
				// Truncates to epoch seconds, the 10-digit form that getDateString(String,String)
				// and getOATimeToStr read as seconds. Null, empty or unparsable input returns 0.
				parse = date.getTime()/1000;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parse;
	}

	/**
	 * OA消息的时间（毫秒数、10位的秒数，或yyyy-MM-dd HH:mm:ss）转为setDataItme的显示格式；认不出时原样返回
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getOATimeToStr(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		if (ValidateUtil.isNumeric(time)) {
			long t = Long.parseLong(time);
			return setDataItme(time.length() == 10 ? t * 1000 : t);
		}
		try {
			return setDataItme(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
		} catch (ParseException e) {
			return time;
		}
	}
}
