/*
 * ARouter-registered IUserAboutService implementation. init and userInfoChange do nothing.
 * studentChange logs a tag and posts a newly constructed VoteListItem on the default EventBus.
 */
package com.garnovo.usercenter.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baselib.bean.VoteListItem;
import com.app.baselib.interfac.IUserAboutService;
import com.app.baselib.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/UserTeacherService")
public class UserSelfService implements IUserAboutService {
    @Override
    public void init(Context service) {

    }

    @Override
    public void studentChange() {
        LogUtil.e("self_user_service");
        // Subscribers to VoteListItem events on the default bus receive this object.
        EventBus.getDefault().post(new VoteListItem());
    }

    @Override
    public void userInfoChange() {

    }

}
