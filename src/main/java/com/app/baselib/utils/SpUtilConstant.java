/*
 * Preference keys used with SpUtil; the fields are not final, so assigning them changes which
 * entries are read and written.
 */
package com.app.baselib.utils;

/**
 * SharedPreferences 保存key
 */
public class SpUtilConstant {

    public static String isFirstOpen = "isFirstOpen";

    public static String userTag = "app_user_tag";
    public static String userID = "app_uid";
    public static String userInfo = "app_info";
    public static String userPhone = "app_phone";
    public static String apiKey = "app_apikey";

}
