/*
 * Attaches to each contact in allItem the students linked to that contact as a parent.
 * filterStudent flattens every PARENT list from the response groups, compares each contact's
 * profile user name with PARENT_USERID, and copies the photo, gender, name and user id of each
 * matched student into new StudentToParentBean objects. The given list is changed in place and
 * returned; with no response data it comes back untouched.
 */
package com.garnovo.flparent.jgim.utils;

import com.garnovo.flparent.activity.bean.StudentToParentBean;
import com.garnovo.flparent.im.bean.SortModel;
import com.garnovo.flparent.jgim.bean.MyStudent;
import com.garnovo.flparent.jgim.bean.StudentEvaluteResponse;
import com.garnovo.flparent.jgim.bean.StudentMemberChildBean;
import com.garnovo.flparent.jgim.bean.StudentMemberGoupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取好友
 * 和学员的关系
 */

public class FilterStudentUtils {

    private StudentEvaluteResponse data_Stu;
    private List<SortModel> allItem;

    /**
     * Stores references only; filterStudent later writes into the SortModel objects held by
     * allItem.
     */
    public FilterStudentUtils(StudentEvaluteResponse data_Stu, List<SortModel> allItem) {
        this.data_Stu = data_Stu;
        this.allItem = allItem;
    }

    /**
     * 获取学员和对应家长的关系
     * @return
     */
    public List<SortModel> filterStudent(){
        // A null response or an empty group list skips all work and returns allItem exactly as
        // given.
        if (data_Stu!=null&&data_Stu.getResponse()!=null&&data_Stu.getResponse().size()>0){
            List<StudentMemberGoupBean> response = data_Stu.getResponse();
            List<StudentMemberChildBean> allParent=new ArrayList<>();
            if (response!=null){
                for (int i = 0; i <response.size() ; i++) {
                    StudentMemberGoupBean studentMemberGoupBean = response.get(i);
                    List<StudentMemberChildBean> parent = studentMemberGoupBean.PARENT;
                    // Parent entries from all groups go into one list, so a parent listed in
                    // several groups collects students from each of them.
                    allParent.addAll(parent);
                }
                for (int i = 0; i <allItem.size() ; i++) {
                    SortModel sortModel = allItem.get(i);
                    List<StudentToParentBean> students=new ArrayList<>();
                    List<MyStudent> studentOther=new ArrayList<>();
                    String userName = sortModel.geTIMUserProfile().getUserName();
                    for (int j = 0; j <allParent.size() ; j++) {
                        StudentMemberChildBean studentMemberChildBean = allParent.get(j);
                        String parent_userid = studentMemberChildBean.PARENT_USERID;
                        List<MyStudent> student = studentMemberChildBean.STUDENT;
                        // Matching uses exact string equality, and duplicates are kept: a parent
                        // with two matching entries of one student each ends up with two beans.
                        if (userName.equals(parent_userid)){
                            studentOther.addAll(student);
                        }
                    }
                    for (int j = 0; j <studentOther.size() ; j++) {
                        MyStudent myStudent = studentOther.get(j);
                        StudentToParentBean studentToParentBean=new StudentToParentBean();
                        studentToParentBean.PHOTOURL=myStudent.PHOTOURL;
                        studentToParentBean.GENDER=myStudent.GENDER;
                        studentToParentBean.NAME=myStudent.NAME;
                        studentToParentBean.FK_USERID=myStudent.FK_USERID;
                        students.add(studentToParentBean);

                    }
                    // The students list is replaced rather than appended to, so a contact with no
                    // matching parent entry ends with an empty list.
                    sortModel.students=students;
                }
                return allItem;
            }else {
                return allItem;
            }
        }
        return allItem;
    }


}
