/*
 * Teacher's personal-center screen: it shows the logged-in user's circular avatar and name from
 * the shared UserAbout session. It also wires three buttons that open the settings route through
 * ARouter, the teacher info screen and the bound class list. The header views are looked up before
 * setUserInfo runs, since that method writes into them.
 */
package com.garnovo.teacher.ui.fragment;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.glide.GlideUtil;
import com.app.baselib.mvp_base.ui.BaseFragment;
import com.app.baselib.user_about.UserAbout;
import com.garnovo.teacher.R;
import com.garnovo.teacher.ui.BindClassListActivity;
import com.garnovo.teacher.ui.TeacherInfoActivity;

/**
 * desc : 老师 的 个人中心
 */
public class UserTeacherFragment extends BaseFragment {

    private AppCompatImageView mHeadIv;
    private AppCompatTextView mNameTv;

    @Override
    public int setViewId() {
        return R.layout.user_teacher_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mHeadIv = mView.findViewById(R.id.teacher_user_head_iv);
        mNameTv = mView.findViewById(R.id.teacher_user_name_tv);
        // Runs only after both header views are found. With no stored login info it returns early,
        // and the avatar and name keep whatever the layout defines.
        setUserInfo();
        mView.findViewById(R.id.teacher_user_set_btn)
                .setOnClickListener(v -> {
                    // Opens settings by ARouter path string rather than by class, so this path
                    // must match the one the settings activity is registered under.
                    ARouter.getInstance().build("/user/UserSetActivity").navigation();
                });
        mView.findViewById(R.id.teacher_info_btn)
                .setOnClickListener(v -> {
                    TeacherInfoActivity.gotoActivity(getContext());
                });

        mView.findViewById(R.id.user_student_btn)
                .setOnClickListener(v -> {
                    BindClassListActivity.gotoActivity(getContext());
                });
    }

    private void setUserInfo() {
        LoginInfo userInfo = UserAbout.getInstance().getUserInfo();
        // A null session means nothing is loaded; no placeholder image is set here.
        if (userInfo == null) return;

        GlideUtil.loadImageCircleCrop(getContext(), userInfo.head, mHeadIv);
        mNameTv.setText(userInfo.name);
    }
}
