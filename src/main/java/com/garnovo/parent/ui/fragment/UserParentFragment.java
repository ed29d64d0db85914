/*
 * Shows the parent's avatar, name and bound students from the stored login info, with a settings
 * button routed through ARouter. The fragment is registered with EventBus while its view exists.
 * Each posted LoginInfo reruns setUserInfo, so the header and the student list follow changes.
 */
package com.garnovo.parent.ui.fragment;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baselib.ARouterConstant;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.glide.GlideUtil;
import com.app.baselib.mvp_base.ui.BaseFragment;
import com.app.baselib.user_about.UserAbout;
import com.garnovo.parent.R;
import com.garnovo.parent.adapter.StudentAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc : 家长 的 个人中心：头像、姓名、绑定的学生、设置
 */
public class UserParentFragment extends BaseFragment {

    private AppCompatImageView mHeadIv;
    private AppCompatTextView mNameTv;
    private RecyclerView mStudentRv;

    @Override
    public int setViewId() {
        return R.layout.user_parent_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Undone in onDestroy; EventBus rejects registering the same object twice.
        EventBus.getDefault().register(this);
        mHeadIv = mView.findViewById(R.id.parent_user_head_iv);
        mNameTv = mView.findViewById(R.id.parent_user_name_tv);
        mStudentRv = mView.findViewById(R.id.parent_user_student_rv);
        mStudentRv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        setUserInfo();
        mView.findViewById(R.id.parent_user_set_btn)
                .setOnClickListener(v -> ARouter.getInstance().build(ARouterConstant.set_activity).navigation());
    }

    /**
     * 头像、姓名和学生列表取自登录信息；StudentAdapter 只在创建时读学生，所以每次都新建
     */
    private void setUserInfo() {
        LoginInfo userInfo = UserAbout.getInstance().getUserInfo();
        // Without login info the method returns before touching the views, so they keep whatever
        // they showed before.
        if (userInfo == null) return;

        GlideUtil.loadImageCircleCrop(getContext(), userInfo.head, mHeadIv);
        mNameTv.setText(userInfo.name);
        mStudentRv.setAdapter(new StudentAdapter(getContext()));
    }

    /**
     * 登录信息改变（如绑定了新学生）
     */
    @Subscribe
    public void onEvent(LoginInfo info) {
        // The event's own LoginInfo is not used. setUserInfo rereads UserAbout, so posters must
        // save the info there first, as StudentBindCodeActivity does before posting.
        setUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
