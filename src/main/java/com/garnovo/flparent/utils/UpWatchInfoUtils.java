/*
 * Decodes the JSON strings carried on the watch device record held by ParentApplication into typed
 * fields, then stores the record back. Each method reads application.getWatchDev(), fills derived
 * fields (devProObj, attrInfo and its lists) and passes the same object to setWatchDev. classTimes
 * and alarmReminds always end up non-null, as empty lists when the source string is empty, two
 * characters or fewer, or decodes to null. setOffClass needs attrInfo to be set already, as
 * setDevAttrInfo does, and keeps classTimes and CLASS_TIMES in step.
 */
package com.garnovo.flparent.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.students_watch.bean.AlarmCockInfo;
import com.garnovo.flparent.students_watch.bean.ClassTime;
import com.garnovo.flparent.students_watch.bean.DevAttrInfo;
import com.garnovo.flparent.students_watch.bean.DevModeInfo;
import com.garnovo.flparent.students_watch.bean.DevProperty;
import com.garnovo.flparent.students_watch.bean.DevStudentInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UpWatchInfoUtils
{

	/**
	 * 解析devProperty 保存在缓存中
	 * @param application
	 */
	public static void setDevProObj(ParentApplication application) {
		// getWatchDev must return a record here, because it is dereferenced directly.
		DevicesBean watchDev = application.getWatchDev();
		LogUtil.e("text123" + " watchDev = " + watchDev.toString());
		// A null decode result becomes an empty DevProperty, so devProObj is non-null afterwards.
		DevProperty devproObj = GsonUtil.fromJson(watchDev.getProperty(), DevProperty.class);
		if(devproObj == null){
			devproObj = new DevProperty();
		}
		watchDev.devProObj = devproObj;

		application.setWatchDev(watchDev);

	}

	/**
	 * 设置属性
	 * @param info
     */
	public static void setDevAttrInfo(ParentApplication application,DevAttrInfo info){
		DevicesBean watchDev = application.getWatchDev();
		// 上课时间
		String class_times = info.CLASS_TIMES;
		// Strings of two characters or fewer, such as "[]", count as empty and skip decoding.
		if(!TextUtils.isEmpty(class_times) && class_times.length() > 2){
			class_times = class_times.substring(0, class_times.length());
			Type type = new TypeToken<List<ClassTime>>(){}.getType();
			List<ClassTime> timesJson = GsonUtil.fromJson(class_times,type);
			if(timesJson != null){
				info.classTimes = timesJson;
			}else{
				info.classTimes = new ArrayList<>();
			}
		}else{
			info.classTimes = new ArrayList<>();
		}


		// 运动模式
		String sport_mode = info.SPORT_MODE;
		if(!TextUtils.isEmpty(sport_mode) && sport_mode.length() > 2){
			sport_mode = sport_mode.substring(0, sport_mode.length());
			DevModeInfo modeInfoJson = GsonUtil.fromJson(sport_mode,DevModeInfo.class);
			if(modeInfoJson == null){
				info.stopMode = new DevModeInfo();
			}else{
				info.stopMode = modeInfoJson;
			}
			// The sport mode's value is itself a JSON string holding a list of time slots, so it
			// is decoded in a second pass.
			String stopModeValue = info.stopMode.value;
			if(!TextUtils.isEmpty(stopModeValue) && stopModeValue.length() > 2){
				stopModeValue = stopModeValue.substring(0, stopModeValue.length());
				Type modeType = new TypeToken<List<ClassTime>>(){}.getType();
				List<ClassTime> valueTimes = GsonUtil.fromJson(stopModeValue,modeType);
				if(valueTimes == null){
					info.stopMode.valueTimes = new ArrayList<>();
				}else{
					info.stopMode.valueTimes = valueTimes;
				}
			}else{
				info.stopMode.valueTimes = new ArrayList<>();
			}

		}else{
			// With no sport mode, stopMode is a fresh DevModeInfo, and this method does not set
			// its valueTimes.
			info.stopMode = new DevModeInfo();
		}

		// 闹钟
		String alarm_remind = info.ALARM_REMIND;
		if(!TextUtils.isEmpty(alarm_remind) && alarm_remind.length() > 2){
			alarm_remind = alarm_remind.substring(0, alarm_remind.length());
			Type alarmType = new TypeToken<List<AlarmCockInfo>>(){}.getType();
			List<AlarmCockInfo> alarmRemindsJson = GsonUtil.fromJson(alarm_remind,alarmType);
			if(alarmRemindsJson == null){
				info.alarmReminds = new ArrayList<>();
			}else{
				info.alarmReminds = alarmRemindsJson;
			}

		}else{
			info.alarmReminds = new ArrayList<>();
		}

		watchDev.attrInfo = info;
		application.setWatchDev(watchDev);
	}

	/**
	 * 设置设备上课模式
	 * @param application
	 * @param offClass
      */
	public static void setOffClass(ParentApplication application, String offClass, List<ClassTime> data){
		DevicesBean watchDev = application.getWatchDev();
		// attrInfo must already be set, for example by setDevAttrInfo.
		watchDev.attrInfo.OFFCLASS = offClass;
		watchDev.attrInfo.classTimes = data;
		// The JSON copy is rewritten so that CLASS_TIMES matches the classTimes list.
		watchDev.attrInfo.CLASS_TIMES = GsonUtil.toJson(data);
		application.setWatchDev(watchDev);
	}

	public static DevStudentInfo studentInfo(String property){
		return GsonUtil.fromJson(property,DevStudentInfo.class);
	}
}
