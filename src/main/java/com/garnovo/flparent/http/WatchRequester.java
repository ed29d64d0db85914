/*
 * Builds and sends a request to the watch platform with the same fluent chain as MyRequester,
 * storing the callback before handing the requester to MyHttpClient. The address is a base read
 * from a system property plus the method path, with the access token appended as a query when one
 * is set. handleSuccess splits the JSON body into an optional error object and data parsed to the
 * callback's type argument; onSuccess then routes by the error code, and onError forwards failures
 * with a null reply.
 */
package com.garnovo.flparent.http;

import com.garnovo.flparent.formework.http.BaseRequester;
import com.garnovo.flparent.formework.http.MyHttpClient;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.students_watch.bean.WatchUserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * 手表平台的请求：地址为手表服务器地址 + 路径，如 method("/user/login")。
 * 登录手表服务器后，WatchUserInfo.accessToken 作为 access-token 参数随每个请求发送。
 */
public class WatchRequester extends BaseRequester {

    /**
     * 手表服务器地址从这个系统属性读取，没有时用 WATCH_URL
     */
    public static final String WATCH_URL_PROPERTY = "flparent.watch.url";
    public static final String WATCH_URL = "http://watch.example";

    /**
     * Its type argument selects how "data" is parsed; when null, results are dropped.
     */
    private WatchHttpCallBack callBack;

    public WatchRequester method(String method) {
        setMethod(method);
        return this;
    }

    public WatchRequester host(Object host) {
        setHost(host);
        return this;
    }

    public WatchRequester touch(Object touch) {
        setTouch(touch);
        return this;
    }

    public WatchRequester add(String key, Object value) {
        putParam(key, value);
        return this;
    }

    public WatchRequester get() {
        setRequestType(TYPE_GET);
        return this;
    }

    public WatchRequester post() {
        setRequestType(TYPE_POST);
        return this;
    }

    public WatchRequester postJson() {
        setRequestType(TYPE_POST_JSON);
        return this;
    }

    /**
     * 上传"file"参数所指的文件
     */
    public WatchRequester postHeadFile() {
        setRequestType(TYPE_POST_FILE);
        return this;
    }

    /**
     * The callback is stored first because handleSuccess reads its type.
     */
    public <T> void request(WatchHttpCallBack<T> callBack) {
        this.callBack = callBack;
        MyHttpClient.Instance().request(this);
    }

    /**
     * 发送，不关心结果
     */
    public void request() {
        request(null);
    }

    @Override
    public String getFullUrl() {
        // The property is read each time the URL is built, so changing it affects the next
        // request; with it unset, method "/user/login" gives WATCH_URL + "/user/login".
        String url = System.getProperty(WATCH_URL_PROPERTY, WATCH_URL) + getMethod();
        // The token travels in the query string rather than the outgoing parameters; with no token
        // the URL has no query.
        if (WatchUserInfo.accessToken != null) {
            url = url + "?access-token=" + WatchUserInfo.accessToken;
        }
        return url;
    }

    @Override
    public Object handleSuccess(String body) throws Exception {
        // A body that is not a JSON object makes this throw.
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        WatchResponse response = new WatchResponse();
        JsonElement error = json.get("error");
        // Only an object is kept; any other form leaves error null, which isSuccess counts as
        // success.
        if (error != null && error.isJsonObject()) {
            response.setError(GsonUtil.Instance().fromJson(error, WatchResponse.Error.class));
        }
        JsonElement data = json.get("data");
        if (data != null && !data.isJsonNull()) {
            Type type = CallBackTypes.dataType(callBack, WatchHttpCallBack.class);
            // String callbacks get a JSON string unwrapped or an object or array as raw JSON;
            // other types go through Gson.
            if (type == String.class) {
                response.setData(data.isJsonPrimitive() ? data.getAsString() : data.toString());
            } else {
                response.setData(GsonUtil.Instance().fromJson(data, type));
            }
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object response) {
        // With no callback the parsed reply is discarded.
        if (callBack == null) {
            return;
        }
        WatchResponse watchResponse = (WatchResponse) response;
        // True when there is no error or its code is "0".
        if (watchResponse.isSuccess()) {
            callBack.onSuccess(watchResponse, watchResponse.getData());
        } else {
            // isSuccess returned false, so error is non-null here; a null or empty message falls
            // back to "请求失败".
            String msg = watchResponse.getError().message;
            callBack.onError(watchResponse, msg == null || msg.isEmpty() ? "请求失败" : msg);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(String msg) {
        if (callBack != null) {
            // A null reply tells the callback that nothing was parsed.
            callBack.onError(null, msg);
        }
    }
}
