/*
 * Registered with ARouter under teacher_user_service. Every IUserAboutService callback here
 * returns immediately, so calling it on the teacher side has no effect.
 */
package com.garnovo.teacher.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baselib.ARouterConstant;
import com.app.baselib.interfac.IUserAboutService;

/**
 * 老师端 的用户服务。老师没有绑定的学生，老师的页面在显示时自己读取登录信息，
 * 所以这几个通知在老师端都没有要做的事。
 */
@Route(path = ARouterConstant.teacher_user_service)
public class UserTeacherService implements IUserAboutService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void studentChange() {

    }

    @Override
    public void userInfoChange() {

    }
}
