package com.garnovo.flparent.students_watch.bean;

import java.io.Serializable;

public class DevQrcode implements Serializable{
    /**
     * con : 0
     * id : EA1
     * mid : 123423456
     * ver : 1.1
     */

    public int con;
    public String id;
    public String mid;
    public String ver;

    @Override
    public String toString() {
        // The printed label is qrcodeObj rather than the class name.
        return "qrcodeObj{" +
                "con=" + con +
                ", id='" + id + '\'' +
                ", mid='" + mid + '\'' +
                ", ver='" + ver + '\'' +
                '}';
    }
}
