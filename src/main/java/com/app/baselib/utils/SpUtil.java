/*
 * Static access to one SharedPreferences file named "app", opened in private mode. Every getter
 * and setter fetches the preferences lazily through getSp, whose context comes from
 * BaseApp.mContext on first use, so that must be set beforehand. A null or empty key returns a
 * default ("", -1 or false) or makes a write return false.
 */
package com.app.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.app.baselib.BaseApp;

/**
 * sharedpreferences工具类封装
 */
public class SpUtil {

    private static Context           mContext;
    private static SharedPreferences mAppSp;

    /**
     * 获取sharedprefernce
     */
    public static SharedPreferences getSp() {
        if (mContext == null) {
            mContext = BaseApp.mContext;
        }
        // Runs again on every call, refreshing the cached mAppSp.
        mAppSp = mContext.getSharedPreferences("app", 0);
        return mAppSp;
    }

    /**
     * 获取字符串值
     */
    public static String getString(String key) {
        if (mAppSp == null) {
            mAppSp = getSp();
        }
        if (TextUtils.isEmpty(key))
            return "";
        // A missing key reads as "".
        return mAppSp.getString(key, "");
    }

    /**
     * 保存字符串
     */
    public static boolean putString(String key, String value) {
        if (mAppSp == null) {
            mAppSp = getSp();
        }
        if (TextUtils.isEmpty(key))
            return false;
        Editor edit = mAppSp.edit();
        edit.putString(key, value);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return edit.commit();
    }

    /**
     * 获取Integer值
     */
    public static int getInt(String key) {
        if (mAppSp == null) {
            mAppSp = getSp();
        }
        if (TextUtils.isEmpty(key)) return -1;
        // -1 is returned both for a missing key and for a stored -1, so callers cannot tell them
        // apart.
        return mAppSp.getInt(key, -1);
    }

    /**
     * 保存Int值
     */
    public static boolean putInt(String key, int value) {
        if (mAppSp == null) {
            mAppSp = getSp();
        }
        if (TextUtils.isEmpty(key))
            return false;
        Editor edit = mAppSp.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    /**
     * 获取Boolean
     */
    public static boolean getBoolean(String key) {
        if (mAppSp == null) {
            mAppSp = getSp();
        }
        if (TextUtils.isEmpty(key))
            return false;
        // As with getInt, false means either missing or stored false.
        return mAppSp.getBoolean(key, false);
    }

    /**
     * 保存Boolean值
     */
    public static boolean putBoolean(String key, boolean value) {
        if (mAppSp == null) {
            mAppSp = getSp();
        }
        if (TextUtils.isEmpty(key))
            return false;
        Editor edit = mAppSp.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

}
