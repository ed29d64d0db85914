package com.garnovo.flparent.students_watch.bean;

public class UserDevInfo {

    /**
     * SOFF : null
     * PERSONAL_INFO : null
     * SPHONE : null
     */


    public String PERSONAL_INFO;//用于保存设备属性JSON

}
