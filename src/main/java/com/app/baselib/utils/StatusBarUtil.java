/*
 * Looks up the platform's status_bar_height dimension by name at run time and converts it to
 * pixels, giving 0 when no such resource exists.
 */
package com.app.baselib.utils;

import android.content.Context;

/**
 * 状态栏相关
 */
public class StatusBarUtil {

    /**
     * 获取状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId <= 0) return 0;
        return context.getResources().getDimensionPixelSize(resId);
    }
}
