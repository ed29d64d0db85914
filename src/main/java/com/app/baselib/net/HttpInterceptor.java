/*
 * Holds a logging interceptor that URL-decodes each line before logging it, so percent-encoded
 * text becomes readable.
 */
package com.app.baselib.net;

import com.app.baselib.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpInterceptor {
    //打印Http请求结果
    public HttpLoggingInterceptor loggingInterceptor =
            new HttpLoggingInterceptor(message -> {
                //解析中文
                String newMessage = message.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                // Bad escapes were first turned into %25, e.g. "100%" into "100%25", which decodes
                // back to "100%" instead of making decode throw.
                try {
                    newMessage = URLDecoder.decode(newMessage, "utf-8");
                    LogUtil.e("OKHttp-->", newMessage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtil.e("OKHttp-->", newMessage);
                }
            });
}
