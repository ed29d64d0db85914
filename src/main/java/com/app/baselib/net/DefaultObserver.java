/*
 * Base RxJava observer for API calls: onNext asks NetResultParseUtil whether the wrapped result
 * counts as success, then routes it either to the subclass's onSuccess or to onFail with the
 * server's code and message. Transport and parsing errors reach onError, which picks a localized
 * message by exception type and also ends in onFail with a fixed default code. onStop runs first
 * on both paths, so subclasses can end loading state there.
 */
package com.app.baselib.net;

import android.net.ParseException;

import com.app.baselib.AppConstant;
import com.app.baselib.R;
import com.app.baselib.bean.base.BaseBean;
import com.app.baselib.utils.LogUtil;
import com.app.baselib.utils.NetResultParseUtil;
import com.app.baselib.utils.Utils;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DefaultObserver<T extends BaseBean> implements Observer<T> {


    public abstract void onSuccess(T t);


    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T bean) {
        onStop();
        // If the check fails on a null bean, it goes to onError as a NullPointerException, which
        // onError reports with the connection-error text.
        if (NetResultParseUtil.parseNetResult(bean)) {
            onSuccess(bean);
        } else {
            if (bean == null) {
                onError(new NullPointerException());
            } else {
                onFail(bean.code, bean.message);
            }
        }
    }

    public void onStop() {

    }

    public void onFail(String code, String msg) {
        Utils.showToast(msg);
    }

    @Override
    public void onError(Throwable e) {
        onStop();
        LogUtil.e("throwable = " + e.toString());
        String message = Utils.getAppResources().getString(R.string.unknown_error);
        // The checks run in order and the first matching type wins; anything unmatched keeps the
        // unknown-error text.
        if (e instanceof HttpException) {
            //Http Exception ->网络不好或其他
            message = Utils.getAppResources().getString(R.string.bad_network);

        } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof NullPointerException ) {
            //连接错误
            message = Utils.getAppResources().getString(R.string.connect_error);


        } else if (e instanceof InterruptedIOException) {
            //连接超时
            message = Utils.getAppResources().getString(R.string.connect_timeout);


        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //解析错误
            message = Utils.getAppResources().getString(R.string.parse_error);


        }
        onFail(AppConstant.httpDefErrorCode,message);
    }

    @Override
    public void onComplete() {
    }
}
