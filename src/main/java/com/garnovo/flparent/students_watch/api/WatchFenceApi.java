/*
 * Static helpers that build and send the watch electronic-fence requests: list, add, update and
 * delete. Each call creates a fresh WatchRequester, makes it a JSON POST, attaches the host and
 * touch objects passed in, adds the fields and hands the callback to request, so no state is
 * shared between calls. Add and update send the same set of bean fields. Add scopes the new fence
 * by device_id, while update identifies the fence by its own id alone.
 */
package com.garnovo.flparent.students_watch.api;

import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchRequester;
import com.garnovo.flparent.students_watch.bean.WatchFenceBean;

/**
 * 手表围栏接口
 */

public class WatchFenceApi {
    /**
     * 加载电子围栏列表
     *
     * @param host
     * @param touch
     * @param callBack
     */
    public static void loadFenceData(Object host, Object touch, String device_id, WatchHttpCallBack callBack) {
        // Fetches every fence for one device. The callback is untyped, so the caller decides how
        // to parse the reply.
        new WatchRequester().method("/sys-data/get-guards")
                .postJson()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .request(callBack);
    }

    /**
     * 添加电子围栏
     *
     * @param host
     * @param touch
     * @param bean
     * @param callBack
     */
    public static void addFence(Object host, Object touch, String device_id, WatchFenceBean bean, WatchHttpCallBack callBack) {
        // Each bean getter is read while the request is being built, so a null bean throws before
        // anything is sent. The values go out exactly as the bean holds them, with no checks here.
        new WatchRequester().method("/sys-data/add-guard")
                .postJson()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("type", bean.getType())//类型，  SAFE_AREA(低风险)：安全区域，
                // 							 BLIND_AREA(中风险)：盲区  ，
                // 							 DANGER_AREA(高风险)：危险区域；
                .add("name", bean.getName())//名字
                .add("points", bean.getPoints())//经纬度数组[[lon,lat],[lon,lat]...]
                .add("extra", bean.getExtra()) //当type为SAFE_AREA和DANGER_AREA时，extra为半径
                .add("description", bean.getDescription())//围栏描述
                .add("start_time", bean.getStart_time())//每天开始提醒时间
                .add("end_time", bean.getEnd_time())//每天结束提醒时间
                .add("week", bean.getWeek())//从周一到周日，一周要提醒哪几天，数组表示，例子：[1,3,4,5]
                .add("fence_switch", bean.getFence_switch())//电子围栏开关，1表示开，0表示关
                .request(callBack);
    }

    /**
     * 修改电子围栏
     *
     * @param host
     * @param touch
     * @param bean
     * @param callBack
     */
    public static void updataFence(Object host, Object touch, WatchFenceBean bean, WatchHttpCallBack callBack) {
        // Unlike addFence, no device_id is sent. The fence is found only by guard_id, taken from
        // bean.getId(), so a bean built without an id gives the request nothing to identify the
        // fence by.
        new WatchRequester().method("/sys-data/update-guard")
                .postJson()
                .host(host)
                .touch(touch)
                .add("guard_id", bean.getId())//电子围栏Id
                .add("type", bean.getType())//类型，  SAFE_AREA(低风险)：安全区域，
                // 							 BLIND_AREA(中风险)：盲区  ，
                // 							 DANGER_AREA(高风险)：危险区域；
                .add("name", bean.getName())//名字
                .add("points", bean.getPoints())//经纬度数组[[lon,lat],[lon,lat]...]
                .add("extra", bean.getExtra()) //当type为SAFE_AREA和DANGER_AREA时，extra为半径
                .add("description", bean.getDescription())//围栏描述
                .add("start_time", bean.getStart_time())//每天开始提醒时间
                .add("end_time", bean.getEnd_time())//每天结束提醒时间
                .add("week", bean.getWeek())//从周一到周日，一周要提醒哪几天，数组表示，例子：[1,3,4,5]
                .add("fence_switch", bean.getFence_switch())//电子围栏开关，1表示开，0表示关
                .request(callBack);
    }

    /**
     * 删除电子围栏
     *
     * @param host
     * @param touch
     * @param device_id
     * @param id        电子围栏Id
     * @param callBack
     */
    public static void delFence(Object host, Object touch, String device_id, String id, WatchHttpCallBack callBack) {
        // The fence id goes out under the key id, not guard_id as in updataFence, together with
        // the owning device_id.
        new WatchRequester().method("/sys-data/delete-guard")
                .postJson()
                .host(host)
                .touch(touch)
                .add("device_id", device_id)
                .add("id", id)
                .request(callBack);
    }
}
