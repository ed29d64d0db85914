/*
 * OkHttp interceptor that reads the token saved in SpUtil under apiKey on every request and adds
 * it as an Authorization header, so a newly saved token applies from the next call.
 */
package com.app.baselib.net;

import com.app.baselib.utils.SpUtil;
import com.app.baselib.utils.SpUtilConstant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//添加Authorization请求头

public class InterceptorToken implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = SpUtil.getString(SpUtilConstant.apiKey);
        Request newRequest = chain.request().newBuilder()
                .addHeader("Authorization", token)
                .build();
        return chain.proceed(newRequest);
    }

}
