/*
 * Holds one SpecialDatecourseBean as course; SpecialBean uses it as its data payload.
 */
package com.garnovo.flparent.coursewarestudy.bean;

public class SpecialDateBean {

    private SpecialDatecourseBean course;

    public SpecialDatecourseBean getCourse() {
        return course;
    }

    public void setCourse(SpecialDatecourseBean course) {
        this.course = course;
    }
}
