package com.app.baselib.bean;

/**
 * Class name entry inside TeacherClass.list.
 */
public class TeacherClassName {

    /**
     * subjectName : 三年十班
     * clsName : 三年十班
     */

    public String subjectName;
    public String clsName;

}
