package com.hyphenate;

/**
 * Stand-in for com.hyphenate.EMCallBack of the Hyphenate (Easemob) IM SDK (not served here):
 * the result of a login, logout or message send.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
