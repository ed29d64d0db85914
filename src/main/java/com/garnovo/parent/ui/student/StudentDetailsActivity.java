/*
 * Displays one student's name, school, class and relation, taken from a Student passed in the
 * launching Intent; nothing is fetched from the server.
 */
package com.garnovo.parent.ui.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.baselib.bean.Student;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.utils.Utils;
import com.garnovo.parent.R;

/**
 * 学生 详情：由学生列表（StudentAdapter）传入的学生
 */
public class StudentDetailsActivity extends BaseActivity {

    public static void gotoActivity(Context context, Student student) {
        Intent intent = new Intent(context, StudentDetailsActivity.class);
        // The extra key "student" must match the one read in onCreate.
        intent.putExtra("student", student);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_details_activity);
        Student student = (Student) getIntent().getSerializableExtra("student");
        // Without the extra the screen shows a toast and closes; the return keeps the code below
        // from dereferencing null.
        if (student == null) {
            Utils.showToast("参数有误");
            finish();
            return;
        }
        AppCompatTextView nameTv = findViewById(R.id.student_details_name_tv);
        AppCompatTextView schoolTv = findViewById(R.id.student_details_school_tv);
        AppCompatTextView classTv = findViewById(R.id.student_details_class_tv);
        AppCompatTextView relationTv = findViewById(R.id.student_details_relation_tv);
        nameTv.setText(student.name);
        schoolTv.setText(student.orgName);
        // 班级的写法与填报单头部（FillInAdapter）相同
        classTv.setText(student.gradeName + "    (" + student.gName + ")    " + student.className);
        relationTv.setText(student.relation);
    }
}
