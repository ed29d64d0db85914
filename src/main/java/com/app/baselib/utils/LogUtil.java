/*
 * Wraps android.util.Log so info and error messages are written only when AppConstant.mIsDebug was
 * true at class load; the one-argument e uses a fixed tag.
 */
package com.app.baselib.utils;

import android.util.Log;

import com.app.baselib.AppConstant;

public class LogUtil{

    /**
     * Read once when the class initialises; changing the constant later has no effect here.
     */
    private static final boolean isDeBug = AppConstant.mIsDebug;

    public static void i(String tag, String msg){
        if(isDeBug) Log.i(tag,msg);
    }

    public static void e(String tag, String msg){
        if(isDeBug) Log.e(tag,msg);
    }

    public static void e(String msg){
        e("text123",msg);
    }

}
