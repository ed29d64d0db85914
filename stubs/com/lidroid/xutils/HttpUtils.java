/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (not served here): real HTTP through okhttp3.
 * send() and download() run the request on okhttp's threads and hand the callback its events on the
 * main thread (see HttpHandler).
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import okhttp3.OkHttpClient;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public HttpUtils() {
    }

    /**
     * Responses are never cached here, which is what the callers ask for (they always pass 0).
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    RequestCallBack<String> callBack) {
        return HttpHandler.send(CLIENT, method, url, params, callBack);
    }

    /**
     * Saves url to target. With autoResume an existing target is continued with a Range request.
     * autoRename (naming the file after the server's file name) is not done; the callers pass false.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return HttpHandler.download(CLIENT, url, new File(target), autoResume, callBack);
    }
}
