/*
 * Holds one alarm entry as plain public fields plus a selection flag. The flag is stored as an
 * Object so it can hold either a Boolean or an Integer, and getIsSelected folds both forms into an
 * int.
 */
package com.garnovo.flparent.students_watch.bean;

import java.io.Serializable;

public class AlarmCockInfo implements Serializable {
    /**
     * Typed as Object so a deserialized value may arrive as Boolean or Integer; setIsSelected
     * always stores an Integer through autoboxing.
     */
    private Object isSelected;//是否选中闹钟

    public int isDel;//can delete
    public String name;//闹钟名称
    public int status;
    public String time;
    public int weeks;

    @Override
    public String toString() {
        return "AlarmCockInfo{" +
                "isSelected=" + getIsSelected() +
                ", isDel=" + isDel +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", time='" + time + '\'' +
                ", weeks=" + weeks +
                '}';
    }

    /**
     * Maps null and unrecognized types (a Double, for example) to 0, true to 1 and false to 0. An
     * Integer is returned unchanged, so Integer 2 yields 2.
     */
    public int getIsSelected() {
        int select = 0;
        if (null != isSelected) {
            if (isSelected instanceof Boolean) {
                if ((boolean) isSelected) {
                    select = 1;
                } else {
                    select = 0;
                }
            } else if (isSelected instanceof Integer) {
                select = ((int) isSelected);
            }
        }
        return select;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
