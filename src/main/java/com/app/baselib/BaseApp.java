package com.app.baselib;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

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
        loadRoutes();
    }

    /**
     * Without ARouter's Gradle register plugin, init finds the generated route tables only by
     * scanning the installed APK's dex files; where there are none, the groups that
     * arouter-compiler wrote for this module are added here.
     */
    private void loadRoutes() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app")
                    .newInstance()).loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter routes not generated", e);
        }
    }
}
