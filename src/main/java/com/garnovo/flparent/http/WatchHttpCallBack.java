/*
 * Result receiver for WatchRequester: typed data on success, else a message with the reply, which
 * is null when none was parsed.
 */
package com.garnovo.flparent.http;

/**
 * 手表平台请求的回调（在主线程）：成功时给出返回和按T解析的data；
 * 失败时给出返回（网络失败时为null，服务器报错时带error）和提示文字
 *
 * @param <T> data的类型
 */
public abstract class WatchHttpCallBack<T> {

    public abstract void onSuccess(WatchResponse response, T data);

    public abstract void onError(WatchResponse response, String msg);
}
