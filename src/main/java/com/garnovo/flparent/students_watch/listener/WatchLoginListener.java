/*
 * Callback for a watch login: a device list on success, or an error code and message on failure.
 */
package com.garnovo.flparent.students_watch.listener;

import com.garnovo.flparent.students_watch.bean.DevicesBean;

import java.util.List;

public interface WatchLoginListener {

    void onSuccess(List<DevicesBean> d);

    void onFail(int errorCode, String errorString);

}
