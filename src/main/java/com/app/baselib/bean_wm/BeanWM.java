package com.app.baselib.bean_wm;

import com.app.baselib.bean.base.BaseBean;

/**
 0	String	成功
 1	String	用户授权码过期
 2	String	账号在其他设备已登录
 3	String	服务器异常
 4	String	sql异常
 5	String	未知终端登录
 */
public class BeanWM<T> extends BaseBean {

    /**
     * Payload; code 2 means logged in on another device, 5 unknown terminal.
     */
    public T data;

    @Override
    public String toString() {
        return "Bean{" +
                "data=" + data +
                '}';
    }
}
