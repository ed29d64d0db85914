/*
 * Main parent screen with three tabs in a NoScrollViewPager: the vote fragment fetched through
 * ARouter, ParentTBFragment and UserParentFragment. The title bar shows the chosen student in an
 * AutoCompleteTextView backed by StudentHomeAdapter. Tapping it loads every student from the login
 * info into the drop-down. Picking one updates the text and posts an empty Student on EventBus.
 * The title bar is built first in onCreate, because setDataToView touches its views. A LoginInfo
 * event refreshes the title bar.
 */
package com.garnovo.parent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.Student;
import com.app.baselib.mvp_base.ui.BaseFragment;
import com.app.baselib.mvp_base.ui.BaseMainActivity;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.LogUtil;
import com.app.baselib.utils.StatusBarUtil;
import com.app.baselib.view.NoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garnovo.parent.R;
import com.garnovo.parent.adapter.StudentHomeAdapter;
import com.garnovo.parent.ui.fragment.ParentTBFragment;
import com.garnovo.parent.ui.fragment.UserParentFragment;
import com.garnovo.parent.ui.student.StudentBindCodeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/parent/ParentMainActivity")
public class ParentMainActivity extends BaseMainActivity {

    private BaseFragment mVoteMainFragment;
    private BaseFragment mTBFragment;
    private BaseFragment mUserFragment;
    private List<BaseFragment> mFragments = new ArrayList<>();
    private BottomNavigationView mMainBnv;
    private NoScrollViewPager mMainFl;
    /**
     * Static, so the status bar height is measured once and reused by later instances; zero means
     * it has not been measured yet.
     */
    private static int mBarHeight;
    private Guideline mTitleGl;
    public AppCompatAutoCompleteTextView mRightView;
    private StudentHomeAdapter mAdapter;
    private AppCompatButton mStudentAddBtn;

    public static void gotoActivity(Context context){
        context.startActivity(new Intent(context,ParentMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_main);
        // Registered here and unregistered in onDestroy, so onEvent gets LoginInfo posts while the
        // screen exists.
        EventBus.getDefault().register(this);
        // Must come before setDataToView, which sets the visibility of mRightView and
        // mStudentAddBtn.
        initStudentAboutView();
        setDataToView();
        initView();
        upApk();
    }


    private void initView() {
        mMainFl = findViewById(R.id.main_fl);
        mMainBnv = findViewById(R.id.main_bnv);
        // The fragments are added in pager order, so indexes 0, 1 and 2 match the positions the
        // tab listener selects.
        mVoteMainFragment = (BaseFragment) ARouter.getInstance()
                .build("/vote/VoteMainFragment").navigation();
        mTBFragment = new ParentTBFragment();
        mUserFragment = new UserParentFragment();
        mFragments.add(mVoteMainFragment);
        mFragments.add(mTBFragment);
        mFragments.add(mUserFragment);
        initMainView(mMainFl,mMainBnv,mFragments);
        mMainBnv.setOnNavigationItemSelectedListener(mItemSelectedListener);
    }

    private void initStudentAboutView() {
        mTitleGl = findViewById(R.id.student_title_gl);
        if (mBarHeight == 0){
            mBarHeight = StatusBarUtil.getStatusBarHeight(this);
        }
        // Starting the guideline at the status bar height places the title content just below the
        // status bar.
        mTitleGl.setGuidelineBegin(mBarHeight);
        mRightView = findViewById(R.id.student_title_right_ctv);
        mStudentAddBtn = findViewById(R.id.student_title_add_student_btn);
        mStudentAddBtn = findViewById(R.id.student_title_add_student_btn);
        mStudentAddBtn.setOnClickListener(view -> StudentBindCodeActivity.gotoActivity(this));
        // The adapter has already tagged the student and stored it in UserAbout before this runs,
        // so the posted event follows the new choice.
        mAdapter = new StudentHomeAdapter(this, student -> {
            mRightView.setText(student.name);
            mRightView.dismissDropDown();
            studentChange();
        });
        // The adapter is attached empty; showMoreStudent fills it on each tap.
        mRightView.setAdapter(mAdapter);
        // Every tap reloads the list from the current login info, so newly bound students appear.
        mRightView.setOnClickListener(view -> showMoreStudent());
    }

    /**
     *  学生信息 改变 - 广播
     */
    private void studentChange() { EventBus.getDefault().post(new Student()); }

    private void showMoreStudent(){
        LoginInfo userInfo = UserAbout.getInstance().getUserInfo();
        // Without login info there is nothing to show, so no drop-down opens.
        if (userInfo == null) return;
        List<Student> allStudent = userInfo.allStudent;
        LogUtil.e("-----------?");
        mAdapter.setData(allStudent);
        mRightView.showDropDown();
    }

    /**
     * 底部 点击事件监听
     */
    BottomNavigationView.OnNavigationItemSelectedListener
            mItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tab id selects its pager index and then updates the title bar for that index.
            int itemId = item.getItemId();
            if (itemId == R.id.parent_tab_activity) {
                mMainFl.setCurrentItem(0);
                showStudentView(0);
            }
            if (itemId == R.id.parent_tab_tb) {
                mMainFl.setCurrentItem(1);
                showStudentView(1);
            }
            if (itemId == R.id.parent_tab_user) {
                mMainFl.setCurrentItem(2);
                showStudentView(2);
            }
            return true;
        }
    };

    /**
     * Both title views are hidden first, and only tab 0 shows one of them: the picker when
     * students exist, otherwise the add button. For example, tab 2 leaves both hidden.
     */
    private void showStudentView(int id){
        mRightView.setVisibility(View.GONE);
        mStudentAddBtn.setVisibility(View.GONE);
        if (id != 0) return;
        LoginInfo userInfo = UserAbout.getInstance().getUserInfo();
        if (userInfo == null) return;
        List<Student> allStudent = userInfo.allStudent;
        if (allStudent != null && allStudent.size() > 0){
            mRightView.setVisibility(View.VISIBLE);
            mStudentAddBtn.setVisibility(View.GONE);
            Student tagStudent = UserAbout.getInstance().getTagStudent();
            if (tagStudent != null){
                mRightView.setText(tagStudent.name);
            }
        }else{
            mRightView.setVisibility(View.GONE);
            mStudentAddBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like showStudentView's tab 0 case, but it also posts a student change so listeners reload
     * for the chosen student. It runs at creation and on each LoginInfo event.
     */
    public void setDataToView() {
        LoginInfo userInfo = UserAbout.getInstance().getUserInfo();
        if (userInfo == null) return;
        List<Student> allStudent = userInfo.allStudent;
        if (allStudent != null && allStudent.size() > 0){
            mRightView.setVisibility(View.VISIBLE);
            mStudentAddBtn.setVisibility(View.GONE);
            Student tagStudent = UserAbout.getInstance().getTagStudent();
            if (tagStudent != null){
                mRightView.setText(tagStudent.name);
            }
            studentChange();
        }else{
            mRightView.setVisibility(View.GONE);
            mStudentAddBtn.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(LoginInfo info){
        // New login info can change the student list, so the title bar is rebuilt.
        setDataToView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops onEvent being called on a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}
