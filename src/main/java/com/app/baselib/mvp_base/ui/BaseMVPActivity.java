/*
 * Adds a presenter to BaseActivity: created by the subclass in onCreate after the base
 * registration, and unregistered and dropped in onDestroy.
 */
package com.app.baselib.mvp_base.ui;

import android.os.Bundle;

import com.app.baselib.mvp_base.BasePresenter;

/**
 * MVP 的 Activity 基类：onCreate 时由 setPresenter 取得 presenter，onDestroy 时解绑。
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {

    //presenter
    protected P mPresenter;

    protected abstract P setPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();//绑定View层
    }

    /**
     * 绑定View
     */
    public void bindView() {
        mPresenter = setPresenter();
    }

    /**
     * 解绑View
     */
    public void unbindView() {
        if (mPresenter != null) {
            mPresenter.unRegister();
        }
        mPresenter = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so AppManager has already removed this activity; unRegister
        // clears the presenter's view and model.
        unbindView();
    }
}
