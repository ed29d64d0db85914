/*
 * Extends HttpBean with a response object holding three URL strings; DevUrl is a non-static inner
 * class.
 */
package com.garnovo.flparent.students_watch.bean;

import com.garnovo.flparent.utils.http.HttpBean;

import java.io.Serializable;

/**
 * 客户的地址 , 需要修改服务条款等链接时 , 在网址后拼接这个
 */
public class WatchUrl extends HttpBean implements Serializable{


    public DevUrl response;
    public class DevUrl {

        public String DEVICE_URL;

        public String PRIVACY_URL;

        public String SOFTWARE_URL;
    }
}
