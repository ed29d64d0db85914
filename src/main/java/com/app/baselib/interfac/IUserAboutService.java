package com.app.baselib.interfac;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 各端（家长、老师、用户中心）的用户相关服务，通过 ARouter 按路径取得。
 */
public interface IUserAboutService extends IProvider {

    /** 当前选中的学生改变 */
    void studentChange();

    /** 用户信息改变 */
    void userInfoChange();
}
