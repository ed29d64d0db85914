/*
 * Tracks whether any activity of the app sits between onStart and onStop by counting started
 * activities through application lifecycle callbacks. init registers one shared instance, and get
 * returns null until init has run. Only the start and stop callbacks change the count; the rest
 * are empty.
 */
package com.garnovo.flparent.im.bean;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用是否在前台：按已启动（onStart 后未 onStop）的界面数判断
 */
public class ForegroundApp implements Application.ActivityLifecycleCallbacks {

    private static ForegroundApp instance;

    /**
     * Goes up on each onActivityStarted and down on each onActivityStopped. Going from A to B
     * gives 1, then 2 when B starts, then 1 once A stops, so the app counts as foreground
     * throughout the switch.
     */
    private int startedCount = 0;

    /**
     * 在 Application.onCreate 里调用一次
     */
    public static void init(Application application) {
        // This guard keeps a repeated call from registering a second instance.
        if (instance == null) {
            instance = new ForegroundApp();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static ForegroundApp get() {
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
