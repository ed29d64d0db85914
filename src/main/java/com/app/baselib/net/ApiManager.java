/*
 * Holds one lazily built BaseApi, backed by a Retrofit client with Gson conversion, RxJava 3 call
 * adapting, 15-second timeouts and the token and logging interceptors. getBaseApi recomputes the
 * base URL on every call and rebuilds the client only when it differs from the one last used.
 */
package com.app.baselib.net;

import com.app.baselib.AppConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络接口管理：用 Retrofit 创建 BaseApi。
 * 服务器地址读取系统属性 {@link #BASE_URL_PROPERTY}，未设置时由 AppConstant 拼出
 * （mIsDebug 时用 mBaseDebugPI，否则 mBasePI）。
 */
public class ApiManager {

    /** 服务器地址的系统属性名，如 http://127.0.0.1:8080/app/ */
    public static final String BASE_URL_PROPERTY = "baselib.api.url";

    private static final int TIME_OUT = 15;

    private static ApiManager instance;

    private BaseApi mBaseApi;
    private String mBaseUrl;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * 当前的服务器地址，以 / 结尾（BaseApi 的路径是相对路径）。
     */
    public static String getBaseUrl() {
        String host = AppConstant.mIsDebug ? AppConstant.mBaseDebugPI : AppConstant.mBasePI;
        String url = System.getProperty(BASE_URL_PROPERTY, "http://" + host + "/");
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * 服务器地址改变后重新创建
     */
    public BaseApi getBaseApi() {
        String url = getBaseUrl();
        // Setting the property at run time takes effect on the next call, while BaseApi objects
        // fetched earlier keep their old URL.
        if (mBaseApi == null || !url.equals(mBaseUrl)) {
            mBaseUrl = url;
            mBaseApi = createRetrofit(url).create(BaseApi.class);
        }
        return mBaseApi;
    }

    private Retrofit createRetrofit(String baseUrl) {
        HttpLoggingInterceptor loggingInterceptor = new HttpInterceptor().loggingInterceptor;
        // BODY logs headers and bodies only when mIsDebug is set; NONE turns logging off.
        loggingInterceptor.setLevel(AppConstant.mIsDebug
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new InterceptorToken())
                .addInterceptor(loggingInterceptor)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
