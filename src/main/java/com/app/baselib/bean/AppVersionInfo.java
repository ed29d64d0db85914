/*
 * Holds one app version record; its force-update flag is a String, not a boolean.
 */
package com.app.baselib.bean;

public class AppVersionInfo {

    /**
     * versionnumber : 100
     * versionnote : 使用方式修改
     * forceupdate : true
     */

    public int versionnumber;
    public String url;
    public String versionnote;
    public String forceupdate;

}
