/*
 * One-method callback; the int lets one handler tell several pages apart.
 */
package com.app.baselib.interfac;

/**
 * 无数据页、出错页的“重新加载”回调；code 是创建页面时传入的请求标识。
 */
public interface DataStateInterface {

    void getDataAgain(int code);
}
