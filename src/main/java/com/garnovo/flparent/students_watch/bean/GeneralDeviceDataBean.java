/*
 * Holds one data sample as a creation-time string and a value string that defaults to "0".
 */
package com.garnovo.flparent.students_watch.bean;

/**
 * 抽象设备的属性值实体类
 */
public class GeneralDeviceDataBean {
    /**
     * create_at : 2017-02-02 12:05:54
     * data : 1
     */

    private String create_at = "";
    private String data = "0";

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getData() {
        return data;
    }

    /**
     * Unparsable data yields 0; "1" gives 1.0.
     */
    public float getDataNum() {
        float num = 0;
        try {
            num = Float.parseFloat(data);
        } catch (Exception e) {
        }
        return num;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Scales the parsed value by 0.4, so "10" gives 4.0; unparsable data yields 0.
     */
    public double getDataM() {
        double dataM = 0;
        try {
            dataM = Double.parseDouble(data) * 0.4;
        } catch (Exception e) {
        }
        return dataM;
    }
}
