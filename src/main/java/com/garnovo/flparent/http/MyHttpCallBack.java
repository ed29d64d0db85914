/*
 * Result receiver for MyRequester: typed payload on success, message text on failure.
 */
package com.garnovo.flparent.http;

/**
 * 校园平台请求的回调（在主线程）：成功时给出返回和按T解析的response，失败时给出提示文字
 *
 * @param <T> response的类型
 */
public abstract class MyHttpCallBack<T> {

    public abstract void onSuccess(MyResponse response, T data);

    public abstract void onError(String msg);
}
