/*
 * Teacher home screen with two pages in a NoScrollViewPager, driven by a bottom navigation bar.
 * initView builds the fragment list and hands it, with the pager and the bar, to initMainView. It
 * then maps each menu id to a page index.
 */
package com.garnovo.teacher.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baselib.ARouterConstant;
import com.app.baselib.mvp_base.ui.BaseFragment;
import com.app.baselib.mvp_base.ui.BaseMainActivity;
import com.app.baselib.view.NoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garnovo.teacher.R;
import com.garnovo.teacher.ui.fragment.UserTeacherFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师 主页：活动（投票）和 我的 两个页签
 */
@Route(path = ARouterConstant.main_teacher_activity)
public class TeacherMainActivity extends BaseMainActivity {

    private List<BaseFragment> mFragments = new ArrayList<>();
    private NoScrollViewPager mMainFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_main);
        initView();
        upApk();
    }

    private void initView() {
        mMainFl = findViewById(R.id.main_fl);
        BottomNavigationView mainBnv = findViewById(R.id.main_bnv);
        // 顺序与页签 0、1 对应
        mFragments.add((BaseFragment) ARouter.getInstance()
                .build(ARouterConstant.vote_main_fragment).navigation());
        // Index 1. The page at index 0 comes from ARouter and is cast, so the route must resolve
        // to a BaseFragment.
        mFragments.add(new UserTeacherFragment());
        initMainView(mMainFl, mainBnv, mFragments);
        mainBnv.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.teacher_tab_activity) {
                mMainFl.setCurrentItem(0);
            }
            if (itemId == R.id.teacher_tab_user) {
                mMainFl.setCurrentItem(1);
            }
            // Returning true marks the tapped item as selected even for an id neither branch
            // matches; in that case the page does not change.
            return true;
        });
    }
}
