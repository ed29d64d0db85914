/*
 * Models one device record. Its string fields start as empty strings, so getters return non-null
 * until a setter or deserializer stores null. The property field carries a JSON string that
 * getPropertyBean parses on each call into a DevProperty, while devProObj and attrInfo are
 * separate public objects that this class never fills from property. Coordinates stay at -1 until
 * setLatLng stores a position.
 */
package com.garnovo.flparent.students_watch.bean;

import android.util.Log;

import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import java.io.Serializable;

/**
 * 设备实体类
 */
public class DevicesBean implements Serializable {

    /**
     * These are the values defined for the type field; the class itself never checks type against
     * them.
     */
    public static final String TYPE_ADMIN = "admin";//当前用户绑定设备
    public static final String TYPE_OBSERVER = "observer";//当前用户关注设备

    /**
     * id : String
     * imei:String
     * group_id : String
     * huanxin_gid : String
     * nickname : String
     */

    private String id = "";
    private String imei = "";
    private String group_id = "";
    private String huanxin_gid = "";
    private String property = "";/* 其他属性,guardians,device_info,users*/
    private String firmware = "";//短号
    private String type = "";
    private String nickname = "";
    private String phone = "";//手表号码

    public DevAttrInfo attrInfo = new DevAttrInfo();//设备属性   客户定制

    /**
     * Both coordinates start at -1, meaning no position has been stored through setLatLng yet.
     */
    public double lat = -1;
    public double lng = -1;
    public DevProperty devProObj = new DevProperty();//设备个人属性

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getHuanxin_gid() {
        return huanxin_gid;
    }

    public void setHuanxin_gid(String huanxin_gid) {
        this.huanxin_gid = huanxin_gid;
    }

    public String getProperty() {
        return property;
    }

    /**
     * Parses property anew on every call, with no caching. Returns null when ValidateUtil.isEmpty
     * reports property empty, or when parsing throws, in which case the error is logged, so
     * callers must null-check the result.
     */
    public DevProperty getPropertyBean() {
        DevProperty devtyBean = null;
        if (!ValidateUtil.isEmpty(property)) {
            try {
                devtyBean = GsonUtil.fromJson(property, DevProperty.class);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("学生信息", "解析出错");
            }
        }
        return devtyBean;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores both coordinates in one call; there are no separate setters for lat or lng.
     */
    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Prints property as its raw JSON string and prints attrInfo and devProObj through their own
     * toString methods; lat and lng are not printed.
     */
    @Override
    public String toString() {
        return "DevicesBean{" +
                "id='" + id + '\'' +
                ", imei='" + imei + '\'' +
                ", group_id='" + group_id + '\'' +
                ", huanxin_gid='" + huanxin_gid + '\'' +
                ", property='" + property + '\'' +
                ", firmware='" + firmware + '\'' +
                ", type='" + type + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", attr_info=" + attrInfo +
                ", devProObj=" + devProObj +
                '}';
    }


}
