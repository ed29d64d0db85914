/*
 * Base fragment that wraps the subclass layout in a FrameLayout built once and cached in mView, so
 * later onCreateView calls return the same view and initView runs only the first time. The
 * wrapper's id lets the no-data overlay be added through the child fragment manager into this
 * fragment's own view, and the tag lookups keep it to one overlay.
 */
package com.app.baselib.mvp_base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.baselib.ui.fragment.NoDataFragment;
import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * Fragment 基类：子类给出布局（setViewId），在 initView 中初始化控件。
 * 布局只加载一次，之后重建视图时复用同一个 mView。
 */
public abstract class BaseFragment extends RxFragment {

    private static final String TAG_NO_DATA = "base_no_data";

    /** 根视图：包住子类布局的 FrameLayout，无数据页也放在这里 */
    protected View mView;

    /**
     * 布局 id
     */
    public abstract int setViewId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            // 用布局的资源 id 作为容器 id：不会与控件 id 重复，页面重建后也不变
            root.setId(setViewId());
            // Inflated with the root as parent but not attached, so its layout params come from
            // FrameLayout; addView then attaches it.
            root.addView(inflater.inflate(setViewId(), root, false));
            mView = root;
            initView(savedInstanceState);
        }
        return mView;
    }

    /**
     * 初始化 View，布局加载后调用一次
     *
     * @param savedInstanceState 缓存数据。
     */
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * 在本页内容之上显示无数据页
     */
    public void showNoDataView() {
        // Before the first onCreateView there is no container to add into, so the call does
        // nothing.
        if (mView == null) return;
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentByTag(TAG_NO_DATA) != null) return;
        fm.beginTransaction()
                .add(mView.getId(), NoDataFragment.getInstance(0), TAG_NO_DATA)
                .commitNowAllowingStateLoss();
    }

    /**
     * 去掉无数据页，显示本页内容
     */
    public void showData() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG_NO_DATA);
        if (fragment == null) return;
        fm.beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss();
    }
}
