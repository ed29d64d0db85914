/*
 * Holds a student's class, school, name and ids as strings for one device.
 */
package com.garnovo.flparent.students_watch.bean;

import com.google.gson.annotations.SerializedName;

public class DevStudentInfo {
    /**
     * class is a Java keyword, so the JSON key class is mapped onto _class through Gson's
     * SerializedName; changing the annotation value would stop that key from being read.
     */
    @SerializedName("class")
    public String _class;
    public String device_id;
    public String name;
    public String school;
    public String student_id;

    @Override
    public String toString() {
        return "DevStudentInfo{" +
                "_class='" + _class + '\'' +
                ", device_id='" + device_id + '\'' +
                ", name='" + name + '\'' +
                ", school='" + school + '\'' +
                ", student_id='" + student_id + '\'' +
                '}';
    }
}
