/*
 * Action calls for a bound watch: track history, the find-watch command, student lookup, unbinding
 * and group removal. Unbinding spans two backends. MyRequester calls remove the student and parent
 * links made in WatchHomeApi, while WatchRequester calls clear the device's bindings, groups and
 * observers, and a push tells the watch. Each method sends one independent request, and any order
 * among these steps is left to the caller.
 */
package com.garnovo.flparent.students_watch.api;

import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyRequester;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchRequester;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能性 接口
 */

public class WatchHomeFunctionApi {

    /**
     * 加载轨迹数据
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void loadTrajectoryData(Object host, Object touch, String device_id, long start_time,
                                          long end_time, WatchHttpCallBack callBack) {
        // Only the first page, of up to 3000 positions, is requested between start_time and
        // end_time, and no later page is asked for here. The times go under the bracketed
        // map[start_time] and map[end_time] keys as decimal strings.
        new WatchRequester().method("/device/get-positions")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("page", "1")
                .add("per-page", "3000")
                .add("map[start_time]", start_time + "")
                .add("map[end_time]", end_time + "")
                .request(callBack);
    }


    /**
     * 寻找设备
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void findDevice(Object host, Object touch, String deviceID, WatchHttpCallBack callBack) {
        // Pushes the FIND_WATCH command with the same target fields as the other watch commands.
        new WatchRequester()
                .method("/push-message/push")
                .postJson()
                .host(host)
                .touch(touch)
                .add("target", deviceID)
                .add("target_type", "users")
                .add("msgType", "cmd")
                .add("action", "FIND_WATCH")
                .request(callBack);
    }


    /**
     * 通过手表imei获取学生ID
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void loadStudentIDByImei(Object host, Object touch, String imei, MyHttpCallBack callBack) {

        // Looks up the student by sending the IMEI under the key SIM on the MyRequester API.
        new MyRequester().method("GetUserIDWithSim")
                .postJson()
                .host(host)
                .touch(touch)
                .add("SIM", imei)
                .request(callBack);
    }

    /**
     * 解绑手表与校园卡（手表与学生的关系）
     *
     * @param host
     * @param touch
     * @param imei
     * @param callBack
     */
    public static void unbind_DeviceAndStudent(Object host, Object touch, String imei, MyHttpCallBack callBack) {

        // Removes the student link by CardNum, the same key that associatedYJUser used for the
        // IMEI when linking.
        new MyRequester().method("RemoveBindWatchCard")
                .postJson()
                .host(host)
                .touch(touch)
                .add("CardNum", imei)
                .request(callBack);

    }

    /**
     * 解绑全部
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param callBack
     */
    public static void unbindAll(Object host, Object touch, String deviceID, WatchHttpCallBack callBack) {
        // Clears every binding of the device on the watch backend, sent as a post form.
        new WatchRequester().method("/device/un-bind-all")
                .post()
                .host(host)
                .touch(touch)
                .add("device_id", deviceID)
                .request(callBack);
    }

    /**
     * 向手表推送解绑通知
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param callBack
     */
    public static void unbindSendToDevice(Object host, Object touch, String deviceID, WatchHttpCallBack callBack) {

        // ext nests two maps, so the body carries ext.value.value as the string 0. bindAdminSend
        // pushes the same bind action with the caller's own ext.
        Map<String, Object> value = new HashMap<>();
        value.put("value", "0");
        Map<String, Object> ext = new HashMap<>();
        ext.put("value", value);
        new WatchRequester()
                .method("/push-message/push")
                .postJson()
                .host(host)
                .touch(touch)
                .add("target", deviceID)
                .add("target_type", "users")
                .add("msgType", "cmd")
                .add("action", "bind")
                .add("ext", ext)
                .request(callBack);
    }


    /**
     * 组删除
     *
     * @param host
     * @param touch
     * @param groupid
     * @param callBack
     */
    public static void groupDelete(Object host, Object touch, String groupid, WatchHttpCallBack callBack) {
        // Deletes a group by id, sent as a post form.
        new WatchRequester().method("/group/delete")
                .post()
                .host(host)
                .touch(touch)
                .add("groupid", groupid)
                .request(callBack);
    }


    /**
     * 解绑手表与家长（关系）
     *
     * @param host
     * @param touch
     * @param imei
     * @param parentId
     * @param callBack
     */
    public static void unbind_DeviceAndParent(Object host, Object touch, String imei, String parentId, MyHttpCallBack callBack) {

        // Reverses associatedYJParentUser using the same IMEI and ParentID keys.
        new MyRequester().method("RemoveParentWatch")
                .postJson()
                .host(host)
                .touch(touch)
                .add("IMEI", imei)
                .add("ParentID", parentId)
                .request(callBack);

    }

    /**
     * 设备绑定，经过组绑定 清除监护者
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void unbind_observer(Object host, Object touch, String device_id, WatchHttpCallBack callBack) {
        // Only device_id is sent. Unlike deviceBindObserver, no user_id names a particular
        // observer.
        new WatchRequester().method("/device/un-bind-special-group")
                .post()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .request(callBack);
    }

    /**
     * 获取设备已绑定用户列表
     *
     * @param host
     * @param touch
     * @param device_id
     * @param callBack
     */
    public static void loadDeviceUser(Object host, Object touch, String device_id, WatchHttpCallBack callBack) {
        // Calls the same path as WatchHomeApi.getDevBindUserInfos, but as a post form with an
        // untyped callback, so the caller parses the user list itself.
        new WatchRequester().method("/device/get-users")
                .post()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .request(callBack);
    }


}
