/*
 * Generic device-data calls shared by the watch screens: paged data records, single attributes
 * read and written by key, the warning message list, and all attributes at once. The string
 * constants name the values callers pass in. Attribute keys go to the get and set calls, data keys
 * go to loadDevicesDataList, and message types go to loadMessageList. Every method builds one
 * WatchRequester, fills it and sends it at once.
 */
package com.garnovo.flparent.students_watch.api;

import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchRequester;
import com.garnovo.flparent.students_watch.bean.DevAttrInfo;

/**
 * 三方接口总
 */

public class WatchGeneralApi {
    /**
     * Attribute keys for loadDevicesAttr and setDevicesAttr. OFFCLASS is the same key that
     * WatchHomeApi.setDevOffClass writes.
     */
    public static final String DEVICES_ATTR_KEY_BAT = "bat";// 设备电池量
    public static final String DEVICES_ATTR_KEY_OFFCLASS = "OFFCLASS";//设备是否开启下课模式       1:开  0关
    public static final String DEVICES_ATTR_KEY_OBJECT_STEP = "OBJECT_STEP";// 设置的步数达成目标

    /**
     * Data keys for loadDevicesDataList, not attribute keys.
     */
    public static final String DEVICES_DATA_KEY_off_wrist = "off_wrist";// 是否佩戴手表
    public static final String DEVICES_DATA_KEY_step = "step";/// 当前日期步数

    /**
     * Values for the type parameter of loadMessageList.
     */
    public static final String MESSAGE_TYPE_fall_warn = "fall_warn";//跌倒
    public static final String MESSAGE_TYPE_sos_warn = "sos_warn";//SOS
    public static final String MESSAGE_TYPE_fence_warn = "fence_warn";//围栏
    public static final String MESSAGE_TYPE_bat_warn = "bat_warn";//电量不足

    /**
     * 加载设备数据列表
     *
     * @param host
     * @param touch
     * @param device_id 设备id
     * @param key       类型
     * @param pageNO
     * @param pageSize
     * @param callBack
     */
    public static void loadDevicesDataList(Object host, Object touch, String device_id, String key, int pageNO, int pageSize, WatchHttpCallBack callBack) {
        // pageNO is zero-based on the caller's side, and one is added before sending. For example,
        // pageNO 0 is sent as page 1 and pageNO 2 as page 3. pageSize goes out unchanged as
        // per-page.
        new WatchRequester().method("/data/get-datas")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("key", key)
                .add("page", "" + (pageNO + 1))
                .add("per-page", "" + (pageSize))
                .request(callBack);
    }

    /**
     * 获取设备属性
     *
     * @param host
     * @param touch
     * @param device_id
     * @param key
     * @param callBack
     */
    public static void loadDevicesAttr(Object host, Object touch, String device_id, String key, WatchHttpCallBack callBack) {
        // Reads one attribute by key through a GET query; for example, key bat returns the battery
        // level.
        new WatchRequester().method("/attr/get-attr-data")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("key", key)
                .request(callBack);
    }

    /**
     * 设置设备属性
     *
     * @param host
     * @param touch
     * @param device_id
     * @param key
     * @param data
     * @param callBack
     */
    public static void setDevicesAttr(Object host, Object touch, String device_id, String key,
                                      String data, WatchHttpCallBack callBack) {
        // Writes one attribute as a plain post form, whereas the WatchHomeApi setters call the
        // same path with postJson. data is already a string, so structured values must be
        // serialized by the caller.
        new WatchRequester().method("/attr/set-attr-data")
                .post()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("key", key)
                .add("data", data)
                .request(callBack);
    }

    /**
     * 加载消息提示列表
     *
     * @param host
     * @param touch
     * @param device_id
     * @param type      消息类型：sos：sos消息；fall_warn:跌倒消息；fence_warn：电子围栏消息；bat_warn：电池电量低的消息... ...
     * @param pageNO
     * @param pageSize
     * @param callBack
     */
    public static void loadMessageList(Object host, Object touch, String device_id, String type,
                                       int pageNO, int pageSize, WatchHttpCallBack callBack) {
        // Uses the same zero-based to one-based page shift as loadDevicesDataList. sort is fixed
        // to -id, and type filters the list by message kind.
        new WatchRequester()
                .method("/message/get-message")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("page", "" + (pageNO + 1))
                .add("per-page", "" + pageSize)
                .add("sort", "-id")
                .add("type", type)
                .request(callBack);
    }

    /**
     * 获取设备属性及数据
     */
    public static void getAllAttrDev(Object host, Object touch, String device_id, WatchHttpCallBack<DevAttrInfo> callBack) {
        // Fetches every attribute and data value in one request, parsed as DevAttrInfo, instead of
        // one loadDevicesAttr call per key.
        new WatchRequester()
                .method("/attr/get-all-attr-data")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", device_id).
                        request(callBack);
    }

}
