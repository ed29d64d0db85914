/*
 * Models one message as received, with its payload kept as a raw string in data. Two independent
 * parsers read that string: jsonData maps it onto the inner MessageData fields such as title,
 * username, time and coordinates, and getMessageLatLng maps it onto WatchMessageLatLngBean.
 * Neither caches its result, so each call parses again.
 */
package com.garnovo.flparent.students_watch.bean;

import android.util.Log;

import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.utils.ValidateUtil;

public class MessageInfo {
    public String cid;
    /**
     * Boxed types let id and create_at be absent; toString prints 0 for either when it is null.
     */
    public Long create_at;
    public String data;
    public Integer id;
    public String device_id;
    public String title;
    public String type;
    public String _id;
    /**
     * 智能手表
     * cmd为R时
     * {"title":"回应","username":"xxx","time":"1390875009","imei":"1390874","value":1,"lat":"1","lng":"1","address":"上海市闵行区"}
     * cmd为L时
     * {"imei":"1390874","lat":"1","lng":"1","time":"1390875009","address":"上海市闵行区"}
     * cmd为F时
     * {"title":"入围","username":"leader","time":"1390875009","imei":"leader","value":1,"address":"上海市闵行区","lat":"1","lng":"1"}
     * {"title":"出围","username":"leader","time":"1390875009","imei":"leader","value":2,"address":"上海市闵行区","lat":"1","lng":"1"}
     * {"title":"入区","username":"一般权限","time":"1490856903","imei":"1490856","value":3,"address":"上海市闵行区"}
     * {"title":"出区","username":"一般权限","time":"1490856903","imei":"1490856","value":4,"address":"上海市闵行区"}
     * {"title":"SOS","username":"xxx","time":"1390875009","imei":"1390874","address":"上海市闵行区","value":0}
     * <p/>
     * cmd为T时
     * {"title":"远程开机","username":"xxx","time":"1390877414","imei":"1390875","value":1}
     * {"title":"加好友","username":"xxx","time":"1400254815","imei":"1390875","value":1}
     **/
    public class MessageData {
        @Override
        public String toString() {
            return "MessageData{" +
                    "title='" + title + '\'' +
                    ", username='" + username + '\'' +
                    ", time='" + time + '\'' +
                    ", imei='" + imei + '\'' +
                    ", value=" + value +
                    ", lat='" + lat + '\'' +
                    ", lng='" + lng + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        /**
         * Filled by name from the JSON passed to jsonData. Gson drops keys that match no field,
         * and fields missing from the JSON keep Java defaults such as null and 0.
         */
        public String title;
        public String username;
        public long time;
        public String imei;
        public int value;
        public String lat;
        public String lng;
        public String address;
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                "_id='" + _id + '\'' +
                ", type='" + type + '\'' +
                ", id=" + (id != null ? id : 0) +
                ", title='" + title + '\'' +
                ", data='" + data + '\'' +
                ", device_id='" + device_id + '\'' +
                ", cid='" + cid + '\'' +
                ", create_at='" + (create_at != null ? create_at : 0L) + '\'' +
                '}';
    }


    /**
     * 根据消息内容，解析data数据
     *
     * @param data
     * @return
     */
    public MessageData jsonData(String data) {
        // Reads the parameter, not this message's data field. Returns null when the string has 2
        // characters or fewer, such as "{}"; otherwise it parses without catching exceptions,
        // unlike getMessageLatLng.
        MessageData info = null;
        if (data.length() > 2) {
            String json = data.substring(0, data.length());
            info = GsonUtil.fromJson(json, MessageData.class);
        }
        return info;
    }


    /**
     * 取出经纬度信息
     *
     * @return
     */
    public WatchMessageLatLngBean getMessageLatLng() {
        // Returns null when data is empty or fails to parse, logging the failure, so callers must
        // null-check the result.
        if (!ValidateUtil.isEmpty(data)) {
            try {
                WatchMessageLatLngBean bean = GsonUtil.fromJson(data, WatchMessageLatLngBean.class);
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("围栏通知列表", "解析出错");
            }
        }
        return null;
    }
}
