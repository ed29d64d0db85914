/*
 * Checks whether a server reply succeeded and turns it into an RxJava stream. parseBeanToStr
 * copies the reply's code, message, other and pageCount into a Bean<String> with no data. It then
 * uses parseNetResult to decide whether to emit that copy or to fail the stream. A null reply
 * counts as failure and still produces an error rather than a NullPointerException.
 */
package com.app.baselib.utils;

import android.text.TextUtils;

import com.app.baselib.AppConstant;
import com.app.baselib.bean.base.BaseBean;
import com.app.baselib.bean.base.Bean;

import io.reactivex.rxjava3.core.Observable;

/**
 * 网络返回结果解析
 */
public class NetResultParseUtil {

    /**
     * 返回码等于 AppConstant.httpBaseSuccessCode 即为成功；null 为失败。
     */
    public static boolean parseNetResult(BaseBean bean) {
        return bean != null && TextUtils.equals(AppConstant.httpBaseSuccessCode, bean.code);
    }

    /**
     * 转成 Bean&lt;String&gt;（保留 code、message、other、pageCount，不带 data）。
     * 成功时发出转换后的结果；失败时发出错误，交给订阅者的 onError。
     */
    public static Observable<Bean<String>> parseBeanToStr(BaseBean bean) {
        Bean<String> strBean = new Bean<>();
        if (bean != null) {
            strBean.code = bean.code;
            strBean.message = bean.message;
            strBean.other = bean.other;
            strBean.pageCount = bean.pageCount;
        }
        if (parseNetResult(bean)) {
            return Observable.just(strBean);
        }
        return Observable.error(new IllegalStateException("code = " + strBean.code + ", message = " + strBean.message));
    }
}
