package com.app.baselib;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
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
        // Assigned before routing is set up, so anything reached from initARouter can already read
        // mContext.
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
        // Must come after the debug switches and before init, which looks up its interceptor
        // service among these groups.
        loadRoutes();
        ARouter.init(this);
    }

    /**
     * Without ARouter's Gradle register plugin, init finds the generated route tables only by
     * scanning the installed APK's dex files; where there are none, the groups that
     * arouter-compiler wrote (ARouter's own services, and this app's) are added here, before
     * init looks up its interceptor service.
     */
    private void loadRoutes() {
        try {
            // Each name is the suffix of a generated Root class; every module's groups are loaded
            // into a map of their own.
            for (String module : new String[]{"arouterapi", "app"}) {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module)
                        .newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    // Each group class is instantiated here and registered under its group name.
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing or non-instantiable generated class stops startup at once, instead of
            // letting navigation fail later.
            throw new IllegalStateException("ARouter routes not generated", e);
        }
    }
}
