/*
 * ARouter service for the parent module's user callbacks: init and userInfoChange do nothing, and
 * studentChange posts an empty Student on EventBus as a change signal.
 */
package com.garnovo.parent.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baselib.bean.Student;
import com.app.baselib.interfac.IUserAboutService;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/parent/UserParentService")
public class UserParentService implements IUserAboutService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void userInfoChange() {

    }

    @Override
    public void studentChange() {
        EventBus.getDefault().post(new Student());
    }
}
