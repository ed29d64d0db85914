/*
 * Gives each fragment subclass one presenter of type P: initView creates it through the
 * setPresenter factory, and onDestroy runs unbindView to unregister it and drop the reference.
 */
package com.app.baselib.mvp_base.ui;

import android.os.Bundle;

import com.app.baselib.mvp_base.BasePresenter;

public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment {

    //presenter
    protected P mPresenter;

    protected abstract P setPresenter();

    /**
     * 初始化View
     *
     * @param savedInstanceState 缓存数据。
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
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
     * 移除presenter中相关的网络请求。
     */
    public void unbindView() {
        if (mPresenter != null) {
            mPresenter.unRegister();
        }
        // Clearing the field makes a repeated unbindView skip unRegister instead of calling it
        // twice.
        mPresenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindView();
    }
}
