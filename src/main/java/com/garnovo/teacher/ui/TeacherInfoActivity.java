/*
 * Shows the teacher's profile from the saved login info, plus a server-built summary of taught
 * subjects and classes. onCreate fills the profile fields first, then starts the request. Only the
 * request's success handler writes the subject text, so the two parts fill independently.
 */
package com.garnovo.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.Teacher;
import com.app.baselib.bean.TeacherClass;
import com.app.baselib.bean.TeacherClassName;
import com.app.baselib.bean.base.DataList;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.user_about.UserAbout;
import com.garnovo.teacher.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 老师 个人信息：登录信息中的老师资料，以及任教的科目和班级
 */
public class TeacherInfoActivity extends BaseActivity {

    private AppCompatTextView mSubjectTv;

    public static void gotoActivity(Context context) {
        context.startActivity(new Intent(context, TeacherInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_info_activity);
        mSubjectTv = findViewById(R.id.teacher_info_subject_tv);
        setUserInfo();
        getClassInfo();
    }

    private void setUserInfo() {
        LoginInfo userInfo = UserAbout.getInstance().getUserInfo();
        // Without login info every field keeps its layout text. Without a teacher record only name
        // and phone are set, and the school fields stay as laid out.
        if (userInfo == null) return;
        AppCompatTextView nameTv = findViewById(R.id.teacher_info_name_tv);
        AppCompatTextView phoneTv = findViewById(R.id.teacher_info_phone_tv);
        nameTv.setText(userInfo.name);
        phoneTv.setText(userInfo.phone);
        Teacher teacher = userInfo.teacher;
        if (teacher == null) return;
        AppCompatTextView schoolTv = findViewById(R.id.teacher_info_school_tv);
        AppCompatTextView deptTv = findViewById(R.id.teacher_info_dept_tv);
        AppCompatTextView dutiesTv = findViewById(R.id.teacher_info_duties_tv);
        AppCompatTextView classTv = findViewById(R.id.teacher_info_class_tv);
        AppCompatTextView headMasterTv = findViewById(R.id.teacher_info_head_master_tv);
        schoolTv.setText(teacher.orgName);
        deptTv.setText(teacher.deptName);
        dutiesTv.setText(teacher.duties);
        classTv.setText(teacher.clsName);
        // isHeadMaster: y 是班主任，n 不是
        headMasterTv.setText(TextUtils.equals("y", teacher.isHeadMaster) ? "是" : "否");
    }

    /**
     * 任教科目与班级，每科一行：语文：三年十班、三年九班
     */
    private void getClassInfo() {
        UserModel.getUserMode().getClassInfoByTeacher()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<DataList<TeacherClass>>() {
                    @Override
                    public void onSuccess(DataList<TeacherClass> bean) {
                        List<TeacherClass> list = bean.data;
                        // A null list leaves the text view unchanged; an empty list sets empty
                        // text.
                        if (list == null) return;
                        StringBuilder sb = new StringBuilder();
                        for (TeacherClass subject : list) {
                            // The newline goes before every subject except the first, so there is
                            // no trailing line break.
                            if (sb.length() > 0) sb.append("\n");
                            sb.append(subject.subjectName).append("：");
                            // A subject with no class list still gets its name and colon, e.g.
                            // "数学：".
                            if (subject.list == null) continue;
                            for (int i = 0; i < subject.list.size(); i++) {
                                TeacherClassName cls = subject.list.get(i);
                                // Example: 语文 with 三年十班 and 三年九班, then 数学 with none, gives
                                // "语文：三年十班、三年九班" and "数学：" on two lines.
                                if (i > 0) sb.append("、");
                                sb.append(cls.clsName);
                            }
                        }
                        mSubjectTv.setText(sb);
                    }
                });
    }
}
