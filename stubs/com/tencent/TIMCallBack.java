package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMCallBack (not served here): the result of a call that
 * gives back no value. The stand-ins call it on the main thread.
 */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
