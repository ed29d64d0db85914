/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (not served here).
 * Every method is called on the main thread: onStart, onLoading while bytes go out (isUploading)
 * or come in, then onSuccess or onFailure; onCancelled after HttpHandler.cancel().
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
