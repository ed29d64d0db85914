/*
 * Holds a mode as an int status, a display value string and a list of time windows that starts
 * empty.
 */
package com.garnovo.flparent.students_watch.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DevModeInfo implements Serializable{

    public int status;
    public String value;
    /**
     * end : 8:20
     * start : 6:20
     * weeks : 周二
     */

    public List<ClassTime> valueTimes = new ArrayList<>();

    @Override
    public String toString() {
        // The printed label is Stop_Mode, not the class name, so log searches should use that
        // label.
        return "Stop_Mode{" +
                "status=" + status +
                ", value='" + value + '\'' +
                ", valueTimes=" + valueTimes +
                '}';
    }
}
