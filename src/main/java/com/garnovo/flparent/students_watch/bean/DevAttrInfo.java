/*
 * Collects a device's attribute settings as public fields, most of them raw strings under
 * upper-case keys, alongside parsed forms: a stop-mode object, a list of class time windows and a
 * list of alarms. The typed members start as empty objects and lists, not null, so callers can
 * read them or append to them without a null check unless deserialization replaces them. The class
 * and every type it holds implement Serializable, so the whole graph can be serialized together.
 */
package com.garnovo.flparent.students_watch.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DevAttrInfo implements Serializable {
    /**
     * ALARM_REMIND, CLASS_TIMES and the other upper-case fields keep their values as strings
     * exactly as received; nothing in this class parses them into the typed members.
     */
    public String ALARM_REMIND;
    public String AUTOACCEPT;
    public String BT_STATUS;
    public String CLASS_TIMES;//上课时间
    public String DATE_REMIND;
    public String DEVICE_LANGUAGE;
    public String MODEL;
    public String OBJECT_STEP;
    public String OFFANYONE;
    public String OFFCLASS;
    public String PERSONAL_INFO;
    public String POWER_SAVE;
    public String SILENCE;
    public String SOFF;//远程关机
    public String SOS_NUM;
    public String SPHONE;
    public String SPORT_MODE;
    public String STEPNUM;
    public String SUPLOAD;
    public String TRACK_TIMES;//轨迹上传时间
    public String WHITE_NUMBER;
    public String myTime;
    /**
     * status : 0
     * value : 5分钟
     * valueTimes : [{"end":"8:20","start":"6:20","weeks":"周二"}]
     */

    public DevModeInfo stopMode = new DevModeInfo();
    /**
     * end : 19:00
     * start : 5:00
     * weeks : 123456
     */

    public List<ClassTime> classTimes = new ArrayList<>();
    /**
     * status : 0
     * time : 6:25
     * weeks : 1234567
     */

    public List<AlarmCockInfo> alarmReminds = new ArrayList<>();

    /**
     * Prints stopMode and classTimes through their own toString methods; the alarm list is not
     * printed.
     */
    @Override
    public String toString() {
        return "DevAttrInfo{" +
                "ALARM_REMIND='" + ALARM_REMIND + '\'' +
                ", AUTOACCEPT='" + AUTOACCEPT + '\'' +
                ", BT_STATUS='" + BT_STATUS + '\'' +
                ", CLASS_TIMES='" + CLASS_TIMES + '\'' +
                ", DATE_REMIND='" + DATE_REMIND + '\'' +
                ", DEVICE_LANGUAGE='" + DEVICE_LANGUAGE + '\'' +
                ", MODEL='" + MODEL + '\'' +
                ", OBJECT_STEP='" + OBJECT_STEP + '\'' +
                ", OFFANYONE='" + OFFANYONE + '\'' +
                ", OFFCLASS='" + OFFCLASS + '\'' +
                ", PERSONAL_INFO='" + PERSONAL_INFO + '\'' +
                ", POWER_SAVE='" + POWER_SAVE + '\'' +
                ", SILENCE='" + SILENCE + '\'' +
                ", SOFF='" + SOFF + '\'' +
                ", SOS_NUM='" + SOS_NUM + '\'' +
                ", SPHONE='" + SPHONE + '\'' +
                ", SPORT_MODE='" + SPORT_MODE + '\'' +
                ", STEPNUM='" + STEPNUM + '\'' +
                ", SUPLOAD='" + SUPLOAD + '\'' +
                ", TRACK_TIMES='" + TRACK_TIMES + '\'' +
                ", WHITE_NUMBER='" + WHITE_NUMBER + '\'' +
                ", myTime='" + myTime + '\'' +
                ", stopMode=" + stopMode +
                ", classTimes=" + classTimes +
                '}';
    }
}
