/*
 * A singleton stack of live activities, filled by BaseActivity, that can finish the newest one or
 * all of them.
 */
package com.app.baselib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈。
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * 从栈中移除Activity
     */
    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 结束栈顶（最后打开的）Activity
     */
    public void finishTopActivity() {
        if (mActivityStack.isEmpty()) return;
        // Popped before finish, so the removeActivity from the later onDestroy finds nothing to
        // remove.
        Activity activity = mActivityStack.pop();
        activity.finish();
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Works on a copy and clears the stack first, so removeActivity calls during the finishes
        // do not change the list being iterated.
        List<Activity> activities = new ArrayList<>(mActivityStack);
        mActivityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
