/*
 * One subject with its id, name and a code string, plus the class names listed under it.
 */
package com.app.baselib.bean;

import java.util.List;

public class TeacherClass {

    /**
     * subjectid : 12014916fd0a48cd849cfc9db3be927d
     * list : [{"subjectName":"三年十班","clsName":"三年十班"}]
     * subjectName : 语文
     */

    public String subjectid;
    public String subjectName;
    public String code;
    public List<TeacherClassName> list;
}
