/*
 * Data holder for a parent's student info response. A root object wraps a group-owner value and a
 * list of students, and each student carries school, class, parent and teacher contact fields as
 * strings.
 */
package com.garnovo.flparent.jgim.bean;

import com.garnovo.flparent.activity.bean.Bean;

import java.util.List;

public class ParentStudentInfo extends Bean{

    public MyObject response;


    /**
     * This inner class is not static, so each instance needs an enclosing ParentStudentInfo.
     */
    public class MyObject {

        public String class_group_owner;
        public List<Student> ALLSTUDENT;

    }
    public class Student{
        public String ORGANIZATIONID;//学校ID
        public String ORGANIZATIONCODE;	//学校代码
        public String ORGANIZATIONTYPE;	//学校分类
        public String PARENT_USERID;//家长ID
        public String GENDER;//学生性别
        public String USERSIG;//腾旭云SIG
        public String  FK_CLASSID;//班级ID
        public String ATTOPENED;//是否关注了老师0否1是
        public String PHONE;//家长电话
        public String FK_USERID;//学生用户ID
        public String  ORGANIZATIONNAME	;//学校名称
        public String NAME;	//学生名称
        public String  ACCOUNTNAME;	//家长姓名
        public String PHOTOURL;			//学生照片
        public String  CLASSNAME;	//班级名称
        public String   TEACHERPHONE; //班主任手机号码


    }
}
