package com.app.baselib;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 基础 Application：保存全局 Context（SpUtil、Utils 读取），并初始化路由。
 */
public class BaseApp extends Application {

    /** 全局 Context，onCreate 之后可用 */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initARouter();
    }

    /**
     * 路由初始化；调试日志与调试模式必须在 init 之前打开。
     */
    private void initARouter() {
        if (AppConstant.mIsDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }
}
