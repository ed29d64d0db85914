/*
 * Gathers app-wide settings as public static fields: server base addresses, an about-page link, an
 * app id, user-type codes, HTTP result codes and the page size. Numeric values are kept as strings
 * so callers can pass them straight into request parameters.
 */
package com.app.baselib;

public class AppConstant {

    /** App 调试基础IP */
    public static String mBaseDebugPI = "api.example:7083/app";
    /**正式版 App基础IP*/
    public static String mBasePI = "api.example:7083/app";
    /** App 测试基础IP */
    public static String mTextIP = "test-api.example/app";
    /** 关于App网页 */
    public static String mAppAboutUrl = "http://web.example/privacy.html";

    /**
     * Every field here, this flag included, is static but not final, so any code may reassign it
     * at runtime.
     */
    public static boolean mIsDebug = true;

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    /** 老师 */
    public static String mUserTypeTeacher = "1";
    /** 家长 */
    public static String mUserTypeParent = "0";

    /** Http 返回成功码 */
    public static String httpBaseSuccessCode = "200";
    /** 默认错误码 */
    public static String httpDefErrorCode = "10010";

    /** 分页每页条数 */
    public static String mAppPageRows = "10";



}
