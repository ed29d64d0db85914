/*
 * Client calls behind the watch home screens: account login and registration on the watch backend,
 * device listing and binding, commands pushed to the watch, device and user profile edits, and
 * per-device settings stored as attributes. Most methods use a WatchRequester with slash paths.
 * The student and parent link calls use MyRequester with bare method names, a separate API. Sport
 * mode, upload interval, class times, the off-class switch and alarms all go through
 * /attr/set-attr-data with a fixed key. Commands to the watch go through /push-message/push with
 * target_type users, msgType cmd and a different action for each command. Nothing is cached, and
 * each call is one independent request.
 */
package com.garnovo.flparent.students_watch.api;

import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyRequester;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchRequester;
import com.garnovo.flparent.students_watch.bean.AlarmCockInfo;
import com.garnovo.flparent.students_watch.bean.ClassTime;
import com.garnovo.flparent.students_watch.bean.DevHeadInfo;
import com.garnovo.flparent.students_watch.bean.DevModeInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.GuardianInfo;
import com.garnovo.flparent.students_watch.bean.MessageInfo;
import com.garnovo.flparent.students_watch.bean.UserDevInfo;
import com.garnovo.flparent.students_watch.bean.WatchUserInfo;
import com.garnovo.flparent.students_watch.bean.response.DeviceStateResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchHomeApi {
    /**
     * 关联手表登录账号
     *
     * @param host
     * @param touch
     * @param phone
     * @param callBack
     */
    public static void registerWatch(Object host, Object touch, String phone, WatchHttpCallBack<String> callBack) {
        // Creates the watch-backend account for a phone number. The password literal is the same
        // one loginWatch sends, so the two must be changed together.
        new WatchRequester().method("/user/register")
                .postJson()
                .host(host)
                .touch(touch)
                .add("phone", phone)
                .add("password", "PASSWORD_PLACEHOLDER")
                .request(callBack);
    }

    /**
     * 登录
     *
     * @param host
     * @param touch
     * @param phone
     * @param callBack
     */
    public static void loginWatch(Object host, Object touch, String phone, WatchHttpCallBack<WatchUserInfo> callBack) {
        // Logs in with the phone number and that shared password literal, and parses the reply
        // into WatchUserInfo.
        new WatchRequester().method("/user/login")
                .postJson()
                .host(host)
                .touch(touch)
                .add("phone", phone)
                .add("password", "PASSWORD_PLACEHOLDER")
                .request(callBack);
    }

    /**
     * 获取所有设备
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void loadAllEquipment(Object host, Object touch, WatchHttpCallBack<List<DevicesBean>> callBack) {
        // Sends no fields of its own and expects the reply as a list of DevicesBean.
        new WatchRequester().method("/device/get-devices")
                .postJson()
                .host(host)
                .touch(touch)
                .request(callBack);
    }

    /**
     * 退出登录
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void logout(Object host, Object touch, WatchHttpCallBack<String> callBack) {
        new WatchRequester()
                .method("/user/logout")
                .postJson()
                .host(host)
                .touch(touch)
                .request(callBack);
    }

    /**
     * 消息列表
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void getMessage(Object host, Object touch, String type, int page, int perpage, String sort, int uniqueType, String device_id,
                                  WatchHttpCallBack<List<MessageInfo>> callBack) {
        // page is sent as given, without the +1 shift that WatchGeneralApi.loadMessageList
        // applies, so callers pass the server page number directly. uniqueType is turned into a
        // string, so 2 is sent as "2".
        new WatchRequester()
                .method("/message/get-message")
                .get()
                .host(host)
                .touch(touch)
                .add("type", type)
                .add("page", page + "")
                .add("per-page", 10)
                .add("sort", "-id")
                .add("uniqueType", uniqueType + "")
                .add("device_id", device_id)
                .request(callBack);
    }

    /**
     * 获取设备绑定状态
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void deviceBindStatus(Object host, Object touch, String imei, WatchHttpCallBack<DeviceStateResponse> callBack) {
        // Queries the binding state by IMEI, the same identifier that deviceBindAdmin binds by.
        new WatchRequester().method("/device/get-bind-status")
                .get()
                .host(host)
                .touch(touch)
                .add("imei", imei)
                .request(callBack);
    }

    /**
     * 手表与学生账号关联
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void associatedYJUser(Object host, Object touch, String userID, String imei, String DeviceID, MyHttpCallBack<String> callBack) {
        // The requester is kept in a variable because DeviceID is added only when it is present. A
        // null DeviceID therefore leaves that key out of the body entirely.
        MyRequester myRequester = new MyRequester();
        myRequester.method("BindWatchCard")
                .postJson()
                .host(host)
                .touch(touch)
                .add("UserID", userID)
                .add("CardNum", imei);
        if (DeviceID != null)
            myRequester.add("DeviceID", DeviceID);
        // A null callback still sends the request through the no-argument request(), so the link
        // is made without any reply handling.
        if (callBack != null)
            myRequester.request(callBack);
        else
            myRequester.request();
    }

    /**
     * 设备绑定，经过组绑定
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void deviceBindAdmin(Object host, Object touch, String imei, String bind_nickname, String group_name, String device_nickname, String device_phone, WatchHttpCallBack<DevicesBean> callBack) {
        // The bind role is fixed to admin here. deviceBindObserver calls the same endpoint with
        // type observer.
        Map<String, String> bind = new HashMap<>();
        bind.put("type", "admin");
        bind.put("nickname", bind_nickname);

        // Each of the three maps is passed to add as a single value under bind, group and device,
        // rather than spreading their entries as separate top-level fields.
        Map<String, String> group = new HashMap<>();
        group.put("name", group_name);

        Map<String, String> device = new HashMap<>();
        device.put("nickname", device_nickname);
        device.put("phone", device_phone);

        new WatchRequester().method("/device/bind-special-group")
                .postJson()
                .host(host)
                .touch(touch)
                .add("imei", imei)
                .add("bind", bind)
                .add("group", group)
                .add("device", device)
                .request(callBack);
    }

    /**
     * 向手表推送绑定通知
     *
     * @param host
     * @param touch
     * @param deviceID
     */
    public static void bindAdminSend(Object host, Object touch, String deviceID, Map<String, String> ext, WatchHttpCallBack callBack) {
        // Pushes a bind command to the watch itself. target is the device id, and ext carries the
        // caller's extra fields unchanged. WatchHomeFunctionApi.unbindSendToDevice pushes the same
        // action with a fixed ext.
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
     * 修改设备基本信息
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param info
     * @param callBack
     */
    public static void updateDeviceInfo(Object host, Object touch, String deviceID, Map<String, String> info, WatchHttpCallBack callBack) {
        // The info map is turned into one JSON string under property and sent as a post form
        // rather than a JSON body.
        new WatchRequester()
                .method("/device/update-property")
                .post()
                .host(host)
                .touch(touch)
                .add("device_id", deviceID)
                .add("property", GsonUtil.toJson(info))
                .request(callBack);
    }

    /**
     * 修改个人用户信息,并让手表收到信息
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param data
     * @param callBack
     */
    public static void updateInfoToWatch(Object host, Object touch, String deviceID, Map<String, String> data, WatchHttpCallBack callBack) {
        // Writes the PERSONAL_INFO attribute that getInfoToWatch reads back. data is Gson-encoded,
        // so a map with name x arrives as the single string {"name":"x"}.
        new WatchRequester()
                .method("/attr/set-attr-data")
                .post()
                .host(host)
                .touch(touch)
                .add("device_id", deviceID)
                .add("key", "PERSONAL_INFO")
                .add("data", GsonUtil.toJson(data))
                .request(callBack);
    }

    /**
     * 获取设备用户信息
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param callBack
     */
    public static void getInfoToWatch(Object host, Object touch, String deviceID, WatchHttpCallBack<UserDevInfo> callBack) {
        // Reads PERSONAL_INFO, the attribute that updateInfoToWatch writes, and parses it into
        // UserDevInfo.
        new WatchRequester()
                .method("/attr/get-attr-data")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", deviceID)
                .add("key", "PERSONAL_INFO")
                .request(callBack);
    }

    /**
     * 家长关联手表（家长与手表关系）
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void associatedYJParentUser(Object host, Object touch, String parentID, String imei, MyHttpCallBack<String> callBack) {
        MyRequester requester = new MyRequester();
        // Links a parent id to a watch IMEI on the MyRequester API.
        // WatchHomeFunctionApi.unbind_DeviceAndParent removes the link using the same two keys.
        requester.method("BindWatchByParent")
                .postJson()
                .host(host)
                .touch(touch)
                .add("ParentID", parentID)
                .add("IMEI", imei)
        ;

        // This uses the same optional-callback pattern as associatedYJUser: with a null callBack
        // the request is still sent, but without a listener.
        if (callBack != null)
            requester.request(callBack);
        else
            requester.request();
    }

    /**
     * 设备绑定，经过组绑定
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void deviceBindObserver(Object host, Object touch, String device_id, String user_id, String nickname, WatchHttpCallBack<Object> callBack) {
        // The observer bind names the user directly by user_id and identifies the watch by
        // device_id rather than imei, unlike deviceBindAdmin. It sends no group or device maps.
        Map bind = new HashMap<>();
        bind.put("type", "observer");
        bind.put("user_id", user_id);
        bind.put("nickname", nickname);

        new WatchRequester().method("/device/bind-special-group")
                .postJson()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("bind", bind)
                .request(callBack);
    }

    /**
     * 获取手表当前位置
     *
     * @param host
     * @param touch
     * @param device_id
     * @param callBack
     */
    public static void loadDeviceLastPosition(Object host, Object touch, String device_id, WatchHttpCallBack callBack) {
        new WatchRequester().method("/device/get-last-position")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .request(callBack);
    }

    /**
     * 获取设备的连接状态
     *
     * @param host
     * @param touch
     * @param device_id
     * @param callBack
     */
    public static void loadDeviceIsOnline(Object host, Object touch, String device_id, WatchHttpCallBack callBack) {
        new WatchRequester().method("/device/get-status")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .request(callBack);
    }


    /**
     * 家长主动手表定位
     *
     * @param host
     * @param touch
     * @param deviceID
     */
    public static void homeDevicePosition(Object host, Object touch, String deviceID) {
        // Pushes the SLOC command with no ext and no callback. The request is sent without a
        // listener, so the caller learns nothing about success or failure here.
        new WatchRequester()
                .method("/push-message/push")
                .postJson()
                .host(host)
                .touch(touch)
                .add("target", deviceID)
                .add("target_type", "users")
                .add("msgType", "cmd")
                .add("action", "SLOC")
                .request();
    }

    /**
     * 获取设备绑定的用户信息
     *
     * @param host
     * @param touch
     * @param device_id
     * @param callBack
     */
    public static void getDevBindUserInfos(Object host, Object touch, String device_id, WatchHttpCallBack<List<GuardianInfo>> callBack) {

        // Returns the users bound to the device, parsed as GuardianInfo.
        // WatchHomeFunctionApi.loadDeviceUser calls the same path as a plain post and leaves the
        // reply untyped.
        new WatchRequester().method("/device/get-users")
                .postJson()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .request(callBack);

    }

    /**
     * 远程关机控制
     *
     * @param host
     * @param touch
     * @param device_id
     * @param callBack
     */
    public static void remoteOffDev(Object host, Object touch, String device_id, WatchHttpCallBack<String> callBack) {
        // Pushes the SOFF command through the same push path and target fields as the other watch
        // commands. The callback reports on the push request itself.
        new WatchRequester().method("/push-message/push")
                .postJson()
                .host(host)
                .touch(touch)
                .add("action", "SOFF")
                .add("msgType", "cmd")
                .add("target", device_id)
                .add("target_type", "users")
                .request(callBack);
    }


    /**
     * 修改设备属性
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void updateDevInfo(Object host, Object touch, String device_id, String height, String weight, String sexy,
                                     String birth, String qrcode, String nickname, String phone, String property, WatchHttpCallBack<String> callBack) {
        // Every profile field plus property is added on each call, whatever values the caller
        // passes, and all of them go in one JSON body.
        new WatchRequester().method("/device/update")
                .postJson()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("height", height)
                .add("weight", weight)
                .add("sexy", sexy)
                .add("birth", birth)
                .add("qrcode", qrcode)
                .add("nickname", nickname)
                .add("phone", phone)
                .add("property", property)
                .request(callBack);
    }

    /**
     * 修改学生头像
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void updateDevHeadImage(Object host, Object touch, String file, WatchHttpCallBack<DevHeadInfo> callBack) {
        // Uploads the file named by the string through postHeadFile rather than a JSON body, and
        // parses the reply into DevHeadInfo. This call alone sends no device field.
        new WatchRequester().method("/media/upload")
                .postHeadFile()
                .host(host)
                .touch(touch)
                .add("file", file)
                .request(callBack);
    }

    /**
     * APP端 设置个人信息（自己的昵称）
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void setAppUserInfo(Object host, Object touch, String device_id, String nickname, WatchHttpCallBack<String> callBack) {
        // Sets the caller's own nickname on this device's binding, not the device nickname, which
        // updateDevInfo sends.
        new WatchRequester().method("/device/update-bind-nick")
                .postJson()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("nickname", nickname)
                .request(callBack);
    }


    /**
     * APP端  修改用户属性
     *
     * @param host
     * @param touch
     * @param property
     * @param username
     * @param phone
     * @param email
     * @param callBack
     */
    public static void updateAppUserInfo(Object host, Object touch, String property, String username,
                                         String phone, String email, WatchHttpCallBack<String> callBack) {
        // Updates the app user's own account on the watch backend. No device id is involved.
        new WatchRequester().method("/user/update")
                .postJson()
                .host(host)
                .touch(touch)
                .add("property", property)
                .add("username", username)
                .add("phone", phone)
                .add("email", email)
                .request(callBack);
    }


    /**
     * 设置运动模式
     */
    public static void setSportModeWatch(Object host, Object touch, String deviceID, DevModeInfo data, WatchHttpCallBack<String> callBack) {
        // The SPORT_MODE data is the DevModeInfo bean encoded by Gson into one string and sent
        // under the shared attribute path as JSON.
        new WatchRequester().method("/attr/set-attr-data")
                .postJson()
                .host(host)
                .touch(touch)
                .add("data", GsonUtil.toJson(data))
                .add("device_id", deviceID)
                .add("key", "SPORT_MODE")
                .request(callBack);

    }

    /**
     * 设置设备上传数据的时间间隔
     */
    public static void setDevUpdataTime(Object host, Object touch, String deviceID, String time, WatchHttpCallBack<String> callBack) {
        // SUPLOAD takes the interval as an already formatted string with no conversion here, so
        // its unit and format come from the caller.
        new WatchRequester().method("/attr/set-attr-data")
                .postJson()
                .host(host)
                .touch(touch)
                .add("data", time)
                .add("device_id", deviceID)
                .add("key", "SUPLOAD")
                .request(callBack);
    }

    /**
     * 设置上课时间段
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param data
     * @param callBack
     */
    public static void setDevClassTimes(Object host, Object touch, String deviceID, List<ClassTime> data, WatchHttpCallBack<String> callBack) {
        // CLASS_TIMES carries the whole list as one JSON array string on every call. An empty list
        // is sent as the string [].
        new WatchRequester().method("/attr/set-attr-data")
                .postJson()
                .host(host)
                .touch(touch)
                .add("data", GsonUtil.toJson(data))
                .add("device_id", deviceID)
                .add("key", "CLASS_TIMES")
                .request(callBack);
    }

    /**
     * 设置设备是否开启下课模式
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param status   1:开  0:关
     * @param callBack
     */
    public static void setDevOffClass(Object host, Object touch, String deviceID, String status, WatchHttpCallBack<String> callBack) {
        // Uses the same OFFCLASS key as WatchGeneralApi.DEVICES_ATTR_KEY_OFFCLASS, so
        // loadDevicesAttr with that constant reads back what this call writes.
        new WatchRequester().method("/attr/set-attr-data")
                .postJson()
                .host(host)
                .touch(touch)
                .add("data", status)
                .add("device_id", deviceID)
                .add("key", "OFFCLASS")
                .request(callBack);
    }

    /**
     * 获取设备闹钟
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param callBack
     */
    public static void getAlarmColokInfo(Object host, Object touch, String deviceID, WatchHttpCallBack<String> callBack) {
        // Reads ALARM_REMIND as a raw string. setAlarmColokInfo writes it as a Gson-encoded list
        // of AlarmCockInfo, so the caller must parse the string back into that list.
        new WatchRequester().method("/attr/get-attr-data")
                .get()
                .host(host)
                .touch(touch)
                .add("device_id", deviceID)
                .add("key", "ALARM_REMIND")
                .request(callBack);
    }

    /**
     * 设置设备闹钟
     *
     * @param host
     * @param touch
     * @param deviceID
     * @param data
     * @param callBack
     */
    public static void setAlarmColokInfo(Object host, Object touch, String deviceID, List<AlarmCockInfo> data, WatchHttpCallBack<String> callBack) {
        // Sends the whole alarm list as one JSON string under ALARM_REMIND, the key that
        // getAlarmColokInfo reads.
        new WatchRequester().method("/attr/set-attr-data")
                .postJson()
                .host(host)
                .touch(touch)
                .add("data", GsonUtil.toJson(data))
                .add("device_id", deviceID)
                .add("key", "ALARM_REMIND")
                .request(callBack);
    }


}
