/*
 * Holds one time window as start and end strings plus a weeks string; it is serializable so it can
 * travel inside DevAttrInfo and DevModeInfo.
 */
package com.garnovo.flparent.students_watch.bean;

import java.io.Serializable;

public class ClassTime implements Serializable{

    public String end;
    public String start;
    public String weeks;

    @Override
    public String toString() {
        return "ClassTime{" +
                "end='" + end + '\'' +
                ", start='" + start + '\'' +
                ", weeks='" + weeks + '\'' +
                '}';
    }
}
