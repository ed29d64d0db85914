/*
 * Static helpers that use BaseApp.mContext for resources, toasts, version info and dp/px
 * conversion, plus mobile-number checking and mapping relation codes to labels.
 */
package com.app.baselib.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.baselib.BaseApp;

public class Utils{

    public static Resources getAppResources() {
        return BaseApp.mContext.getResources();
    }

    public static void showToast(int resId) {
        String content = getAppResources().getString(resId);
        showToast(content);
    }

    public static void showToast(String content) {
        // Empty or null content shows no toast.
        if(TextUtils.isEmpty(content))
            return;
        Toast.makeText(BaseApp.mContext, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证手机号是否规范
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // Whole string must be 11 digits, starting with 1 and then 3, 4, 5, 7 or 8; e.g.
        // 13812345678 passes, 12812345678 fails.
        String p = "[1][34578]\\d{9}";
        return mobiles.matches(p);
    }

    /**
     * 获取app的版本名
     */
    public static String getAppVersionName() {
        // Stays null if the package lookup throws.
        String versionName = null;
        try {
            versionName = BaseApp.mContext.getPackageManager().getPackageInfo(
                    BaseApp.mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // ignore
        }
        return versionName;
    }

    public static int getAppVersionCode() {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            versionCode = BaseApp.mContext.getPackageManager().getPackageInfo(
                    BaseApp.mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // ignore
        }
        return versionCode;
    }

    /**
     * Maps codes "0" to "6" to family relation labels; any other code gives "", and a null type
     * throws NullPointerException because a String switch dereferences it.
     */
    public static String relationUtil(String type) {
        String title = "";
        switch (type) {
            case "0":
                title = "妈妈";
                break;
            case "1":
                title = "爸爸";
                break;
            case "2":
                title = "爷爷";
                break;
            case "3":
                title = "奶奶";
                break;
            case "4":
                title = "姥爷";
                break;
            case "5":
                title = "姥姥";
                break;
            case "6":
                title = "亲属";
                break;
        }
        return title;
    }

    /**
     * 根据手机的分辨率从 dp 单位 转成为 px
     */
    public static int dip2px(float dpValue) {
        final float scale = BaseApp.mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel; e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 转成为 dp
     */
    public static int px2dip(float pxValue) {
        final float scale = BaseApp.mContext.getResources().getDisplayMetrics().density;
        // Same rounding in reverse; e.g. 27px at density 2.75 gives about 9.82 + 0.5, truncated to
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }

}
