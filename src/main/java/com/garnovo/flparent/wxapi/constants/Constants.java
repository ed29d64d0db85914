/*
 * Holds APP_ID as a static final string, readable without an instance.
 */
package com.garnovo.flparent.wxapi.constants;

public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
