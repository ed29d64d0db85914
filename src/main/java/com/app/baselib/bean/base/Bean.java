package com.app.baselib.bean.base;

/**
 0成功 1用户已过期 4SQL异常 3异常
 */
public class Bean<T> extends BaseBean {

    /**
     * Payload; codes 0 ok, 1 expired, 3 error, 4 SQL error.
     */
    public T data;

}
