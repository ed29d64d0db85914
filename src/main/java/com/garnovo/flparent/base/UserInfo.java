/*
 * Gives one app-wide access point to the logged-in parent's stored data. init keeps the
 * application context in a single static instance, and every getter uses that context, so init
 * must run before any of them. UserInfo keeps no copies of its own: each getter reads the stored
 * values again on every call. The id and name helpers are built on getStudents and
 * getCurrentStudentInfo.
 */
package com.garnovo.flparent.base;

import android.content.Context;
import android.text.TextUtils;

import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 登录用户的信息，从登录时存下的数据里读：当前学生（USER_PARENT_INFOR）、学生列表
 * （USER_PARENT_STUDENTS_INFOR）、账号（USER_ACCOUNT_STU）。ParentApplication启动时init
 */
public class UserInfo {

    private static final UserInfo userInfo = new UserInfo();
    private Context context;

    public static void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity in
        // this static instance.
        userInfo.context = context.getApplicationContext();
    }

    public static UserInfo get() {
        return userInfo;
    }

    /**
     * 当前选中的学生，没有时为null
     */
    public StudentBean getCurrentStudentInfo() {
        return StudentBean.getUsetIfor(context);
    }

    /**
     * 家长的所有学生
     */
    public List<StudentBean> getStudents() {
        String json = PreferencesService.getSetting_Str(context, "USER_PARENT_STUDENTS_INFOR", "");
        if (TextUtils.isEmpty(json)) {
            // No stored list gives null rather than an empty list, so callers must check for it.
            return null;
        }
        return GsonUtil.fromJson(json, new TypeToken<List<StudentBean>>() {
        }.getType());
    }

    /**
     * 所有学生的id，以逗号分隔；没有学生列表时为当前学生的id
     */
    public String getStudentIdsString() {
        List<StudentBean> students = getStudents();
        StringBuilder sb = new StringBuilder();
        if (students != null) {
            for (StudentBean student : students) {
                // Null students and students without an id are skipped, and commas go only between
                // ids. For example, ids 11, empty and 12 give "11,12".
                if (student == null || TextUtils.isEmpty(student.getFK_USERID())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(student.getFK_USERID());
            }
        }
        // The current student's id is used only when the list produced no id at all; with neither,
        // the result is the empty string.
        if (sb.length() == 0) {
            StudentBean current = getCurrentStudentInfo();
            if (current != null && current.getFK_USERID() != null) {
                sb.append(current.getFK_USERID());
            }
        }
        return sb.toString();
    }

    /**
     * 按学生id找学生的名字，找不到时为空字符串
     */
    public String getStudentNameById(String studentId) {
        List<StudentBean> students = getStudents();
        if (students != null && studentId != null) {
            for (StudentBean student : students) {
                if (student != null && studentId.equals(student.getFK_USERID())) {
                    // The first student whose FK_USERID matches wins, and a null name becomes the
                    // empty string.
                    return student.getNAME() == null ? "" : student.getNAME();
                }
            }
        }
        return "";
    }

    /**
     * 家长id：当前学生的PARENT_USERID，没有学生时为没绑定学生时存下的家长id
     */
    public String getParentId() {
        StudentBean current = getCurrentStudentInfo();
        if (current != null && !TextUtils.isEmpty(current.getPARENT_USERID())) {
            return current.getPARENT_USERID();
        }
        return PreferencesService.getSetting_Str(context, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", "");
    }

    /**
     * 当前学生的学校id
     */
    public String getOrgId() {
        StudentBean current = getCurrentStudentInfo();
        // Never returns null: a missing student and a missing school id both give the empty
        // string.
        return current == null || current.getORGANIZATIONID() == null ? "" : current.getORGANIZATIONID();
    }

    public AccountBean getUserAccount() {
        return AccountBean.getUserAccount(context);
    }
}
