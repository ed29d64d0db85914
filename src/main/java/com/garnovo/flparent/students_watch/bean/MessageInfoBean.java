/*
 * Models a message whose data may arrive either as a JSON string or as an already-deserialized
 * object, and exposes the creation time scaled by 1000.
 */
package com.garnovo.flparent.students_watch.bean;

import android.util.Log;

import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.utils.ValidateUtil;

/**
 * 消息实体类bean
 */
public class MessageInfoBean {
    public String _id = "";
    public String type = "";//消息类型，CMD系列，FENCE代表围栏
    public Long create_at;//创建时间
    public Integer id;
    public String title = "";//标题内容    救援，  view:回应  等消息直接展示
    public Object data;   //值，类型{Map}
    public String device_id = "";
    public String cid = "";


    /**
     * Multiplies the stored value by 1000, so 1490856903 becomes 1490856903000; null yields 0.
     */
    public Long getCreate_at() {
        return (create_at != null) ? (create_at * 1000) : 0L;
    }


    /**
     * 取出经纬度信息
     *
     * @return
     */
    public WatchMessageLatLngBean getMessageLatLng() {
        if (!ValidateUtil.isEmpty(data)) {
            try {
                WatchMessageLatLngBean messageBean;
                // A string is parsed directly. Any other object, such as a map, is first
                // serialized back to JSON and then parsed, so both shapes produce the same bean.
                if (data instanceof String) {
                    messageBean = GsonUtil.fromJson((String) data, WatchMessageLatLngBean.class);
                } else {
                    String dataStr = GsonUtil.toJson(data);
                    messageBean = GsonUtil.fromJson(dataStr, WatchMessageLatLngBean.class);
                }
                return messageBean;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("围栏通知列表", "解析出错");
            }
        }
        return null;
    }

}
