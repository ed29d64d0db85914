/*
 * Result receiver for WMHttp: any parsed reply, whatever its status, or a failure message.
 */
package com.garnovo.flparent.http;

/**
 * 微米服务器请求的回调（在主线程）：服务器有返回即为成功（是否成功看response.getStatus()），
 * 网络或解析失败时给出提示文字
 *
 * @param <T> data的类型
 */
public abstract class WMHttpCallBack<T> {

    public abstract void onSuccess(WMResponse response, T data);

    public abstract void onError(String msg);
}
