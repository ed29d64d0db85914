package com.app.baselib.mvp_base;

import com.trello.rxlifecycle4.LifecycleTransformer;

/**
 * MVP 各层的基础接口。
 */
public interface IBaseMVP {

    /**
     * Activity 实现的 View 层：等待弹窗，以及把请求绑定到页面生命周期
     * （由 RxAppCompatActivity 提供）。
     */
    interface IViewActivity {

        /**
         * These match BaseActivity's methods, so its subclasses implement this interface without
         * extra code.
         */
        void showWaitDialog();

        void dismissWaitDialog();

        <T> LifecycleTransformer<T> bindToLifecycle();
    }

    /**
     * Model 层。
     */
    interface IMode {
    }
}
