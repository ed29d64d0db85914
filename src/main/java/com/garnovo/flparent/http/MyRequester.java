/*
 * Builds and sends a request to the campus platform through a fluent chain ending in request(),
 * which stores the callback and hands the requester to MyHttpClient. The overrides shape the
 * exchange: getFullUrl gives the address, convert adds Time and AuthToken to the outgoing
 * parameters, and handleSuccess parses the body into a MyResponse. handleSuccess reads the
 * callback's type argument through CallBackTypes so the "response" field is parsed to the type the
 * callback declares. onSuccess and onError route the result to that stored callback.
 */
package com.garnovo.flparent.http;

import com.garnovo.flparent.formework.http.BaseRequester;
import com.garnovo.flparent.formework.http.MyHttpClient;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.http.HttpURL;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 校园平台的请求：地址为 HttpURL.PREFIX + 方法名，如 method("CheckVersion")。
 * 发送前同HttpRunnme一样加上Time和AuthToken（大写的MD5(Time+key)）
 */
public class MyRequester extends BaseRequester {

    /**
     * Appended to the timestamp before hashing; the key itself is never put in the parameters.
     */
    private static final String AUTH_KEY = "YOUR_AUTH_KEY";

    /**
     * Its type argument selects how "response" is parsed; when null, results are dropped.
     */
    private MyHttpCallBack callBack;

    public MyRequester method(String method) {
        setMethod(method);
        return this;
    }

    public MyRequester host(Object host) {
        setHost(host);
        return this;
    }

    public MyRequester touch(Object touch) {
        setTouch(touch);
        return this;
    }

    public MyRequester add(String key, Object value) {
        putParam(key, value);
        return this;
    }

    public MyRequester get() {
        setRequestType(TYPE_GET);
        return this;
    }

    public MyRequester post() {
        setRequestType(TYPE_POST);
        return this;
    }

    public MyRequester postJson() {
        setRequestType(TYPE_POST_JSON);
        return this;
    }

    /**
     * The callback must be stored before the client runs, since handleSuccess reads its type.
     */
    public <T> void request(MyHttpCallBack<T> callBack) {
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
        return HttpURL.PREFIX + getMethod();
    }

    @Override
    public void convert(Map<String, Object> inParams) {
        super.convert(inParams);
        // One formatted string is both sent as Time and hashed into AuthToken, so the two always
        // agree; the format follows the device's default locale and local clock.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        getOutParams().put("Time", time);
        getOutParams().put("AuthToken", MD5Utils.getMD5(time + AUTH_KEY).toUpperCase());
    }

    @Override
    public Object handleSuccess(String body) throws Exception {
        // A body that is not a JSON object makes this throw, and the exception leaves through the
        // method's throws clause.
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        MyResponse response = new MyResponse();
        // Read as a string, so both 200 and "200" in the body become "200" for isSuccess.
        if (json.has("code") && !json.get("code").isJsonNull()) {
            response.setCode(json.get("code").getAsString());
        }
        if (json.has("msg") && !json.get("msg").isJsonNull()) {
            response.setMsg(json.get("msg").getAsString());
        }
        JsonElement data = json.get("response");
        if (data != null && !data.isJsonNull()) {
            Type type = CallBackTypes.dataType(callBack, MyHttpCallBack.class);
            // A String callback gets text: a JSON string unwrapped, an object or array as raw
            // JSON; any other type goes through Gson, with Object.class when the callback declares
            // no usable type.
            if (type == String.class) {
                response.setResponse(data.isJsonPrimitive() ? data.getAsString() : data.toString());
            } else {
                response.setResponse(GsonUtil.Instance().fromJson(data, type));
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
        MyResponse myResponse = (MyResponse) response;
        // Only code 200 or 201 reaches onSuccess; any other code, including none, goes to onError
        // with the server's msg or the fallback "请求失败".
        if (myResponse.isSuccess()) {
            callBack.onSuccess(myResponse, myResponse.getResponse());
        } else {
            callBack.onError(myResponse.getMsg() == null ? "请求失败" : myResponse.getMsg());
        }
    }

    @Override
    public void onError(String msg) {
        if (callBack != null) {
            callBack.onError(msg);
        }
    }
}
