package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMValueCallBack (not served here): the result of a call that
 * gives back a value. The stand-ins call it on the main thread.
 */
public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
