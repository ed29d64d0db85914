/*
 * Role picker shown before login. Tapping the parent or teacher image highlights it, stores the
 * matching role tag through UserAbout.setAppTag and opens LoginActivity. This screen is not
 * finished when it navigates, so onStart resets both images and labels to their unselected look
 * each time it becomes visible again, clearing the highlight left by the previous tap.
 */
package com.garnovo.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baselib.AppConstant;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.Utils;
import com.garnovo.usercenter.R;

/**
 * 选择用户角色
 */
@Route(path = "/user/StartRoleActivity")
public class StartRoleActivity extends BaseActivity {

    private AppCompatImageView parentIm,teacherIm;
    private AppCompatTextView parentTv,teacherTv;

    public static void gotoActivity(Context context) {
        Intent intent = new Intent(context, StartRoleActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_role);
        initViews();

    }

    private void initViews() {
        parentIm = findViewById(R.id.start_role_parent_im);
        parentTv= findViewById(R.id.start_role_parent_tv);
        teacherIm= findViewById(R.id.start_role_teacher_im);
        teacherTv= findViewById(R.id.start_role_teacher_tv);
        // The highlight is applied just before navigating and lasts until onStart runs again on
        // return.
        parentIm.setOnClickListener(v -> {
            parentTv.setTextColor(Utils.getAppResources().getColor(R.color.main_theme));
            parentIm.setBackgroundResource(R.mipmap.role_parent_true);
            gotoNextActivity(AppConstant.mUserTypeParent);
        });
        teacherIm.setOnClickListener(v ->{
            teacherTv.setTextColor(Utils.getAppResources().getColor(R.color.main_theme));
            teacherIm.setBackgroundResource(R.mipmap.role_teacher_true);
            gotoNextActivity(AppConstant.mUserTypeTeacher);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs after onCreate on the first display, so this doubles as the initial
        // unselected state.
        parentIm.setBackgroundResource(R.mipmap.role_parent);
        teacherIm.setBackgroundResource(R.mipmap.role_teacher);
        parentTv.setTextColor(Utils.getAppResources().getColor(R.color.text_9_color));
        teacherTv.setTextColor(Utils.getAppResources().getColor(R.color.text_9_color));
    }

    /**
     * 选中相关角色，保存界面tag
     * 进入登录界面
     */
    private void gotoNextActivity(String tag) {
        // The tag saved here is what UserSetActivity later compares against mUserTypeTeacher.
        UserAbout.getInstance().setAppTag(tag);
        LoginActivity.gotoActivity(this);
    }
}
