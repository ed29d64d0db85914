/*
 * Holds a device's personal profile with every value kept as a string, so numeric fields such as
 * height and weight must be parsed by the caller. DevicesBean.getPropertyBean builds one from the
 * device's property JSON.
 */
package com.garnovo.flparent.students_watch.bean;

import java.io.Serializable;

public class DevProperty implements Serializable{
    public String birth;
    public String avatar;
    public String height;
    public String qrcode;
    public String sexy;//0男1女
    public String weight;

    @Override
    public String toString() {
        return "DevProperty{" +
                "birth='" + birth + '\'' +
                ", avatar='" + avatar + '\'' +
                ", height='" + height + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", sexy='" + sexy + '\'' +
                ", weight='" + weight + '\'' +
                '}';
    }
}
