/*
 * Serializable record of one student tied to a user, holding the relation, school, grade and class
 * names with their ids, plus a mutable tag selection flag that starts false.
 */
package com.app.baselib.bean;

import java.io.Serializable;

public class Student implements Serializable {

    /**
     * relation : 父亲
     * className : 初二零一班
     * name : 学生
     * gName : 初二
     */

    public boolean tag = false;
    public String relation;
    public String orgid;
    public String className;
    public String name;
    public String stdUserid;
    public String gName;
    public String gradeName;
    public String classid;
    public String orgName;

    /**
     * Prints all ten fields with tag last; there is no equals or hashCode override, so two Student
     * objects compare by identity.
     */
    @Override
    public String toString() {
        return "Student{" +
                "className='" + className + '\'' +
                ", classid='" + classid + '\'' +
                ", gName='" + gName + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", name='" + name + '\'' +
                ", orgName='" + orgName + '\'' +
                ", orgid='" + orgid + '\'' +
                ", relation='" + relation + '\'' +
                ", stdUserid='" + stdUserid + '\'' +
                ", tag=" + tag +
                '}';
    }
}
