/*
 * Callback that delivers a fetched group list or a failure message.
 */
package com.garnovo.flparent.jgim.listener;

import cn.jpush.im.android.api.model.GroupInfo;

import java.util.List;

public interface GroupIDListListener {
    void onSuccess(List<GroupInfo> infos);
    void onFail(String s);
}
