/*
 * Static calls to the WMHttp server for device login, user sign-in and fetching linked students,
 * each built with the private Requester and sent through MyHttpClient. Requester fixes the base
 * address when request() is called, adds app and, when known, ssk to the outgoing parameters, and
 * parses the JSON body into a WMResponse whose data matches the callback's type argument. Unlike
 * MyRequester and WatchRequester, any parsed body is passed to onSuccess whatever its status, so
 * callers read getStatus themselves.
 */
package com.garnovo.flparent.http;

import com.garnovo.flparent.base.WMLoginHelper;
import com.garnovo.flparent.base.WMUserInfoManager;
import com.garnovo.flparent.formework.http.BaseRequester;
import com.garnovo.flparent.formework.http.MyHttpClient;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 微米服务器的请求。地址为学生的微米地址（WMLoginHelper.baseUrl，没有时用HttpWMpARENTUrl.IP）+ 路径；
 * 每个请求都带上app，登录第一步以后还带上ssk，同BaseActivity的httpGet/httpPOST
 */
public class WMHttp {

    /**
     * Sent as "app" with every request.
     */
    private static final String APP = "phone.yj_ketang";

    /**
     * 微米登录第一步：按设备登录，返回ssk
     */
    public static void loginByMachine(Object host, Object touch, String mac, WMHttpCallBack<Object> callBack) {
        // "ua" is the JVM's http.agent property and "mac" is passed through; the ssk in the reply
        // is read into WMResponse.getSsk, and with an Object callback the data comes back in
        // Gson's generic form.
        new Requester().url("/index.php?r=dsapi/user/login").get().host(host).touch(touch)
                .add("ua", System.getProperty("http.agent"))
                .add("mac", mac)
                .request(callBack);
    }

    /**
     * 微米登录第二步：用户名和MD5后的密码登录
     */
    public static void loginByUser(Object host, Object touch, String name, String pwd, WMHttpCallBack<?> callBack) {
        // The password goes out exactly as passed in, with rememberme and type fixed at "0".
        new Requester().url("/index.php?r=dsapi/user/signin").post().host(host).touch(touch)
                .add("name", name)
                .add("pwd", pwd)
                .add("rememberme", "0")
                .add("type", "0")
                .request(callBack);
    }

    /**
     * 获取与微米用户关联的学生
     */
    public static void getRelevanceUserInfo(Object host, Object touch, String uid, WMHttpCallBack<?> callBack) {
        // A GET carrying only uid plus the parameters convert adds.
        new Requester().url("/index.php?r=dsapi/system/getRelevance").get().host(host).touch(touch)
                .add("uid", uid)
                .request(callBack);
    }

    /**
     * Falls back to HttpWMpARENTUrl.IP whenever ValidateUtil.isEmpty rejects
     * WMLoginHelper.baseUrl.
     */
    static String getBaseUrl() {
        return ValidateUtil.isEmpty(WMLoginHelper.baseUrl) ? HttpWMpARENTUrl.IP : WMLoginHelper.baseUrl;
    }

    /**
     * The in-memory ssk wins over the stored one; null from both means no ssk is sent.
     */
    static String getSsk() {
        return WMLoginHelper.ssk != null ? WMLoginHelper.ssk : WMUserInfoManager.get().getSSK();
    }

    private static class Requester extends BaseRequester {

        /**
         * Its type argument picks the data type; when null, results are dropped.
         */
        private WMHttpCallBack callBack;
        /**
         * Base address captured at request time and reused by getFullUrl.
         */
        private String baseUrl;

        Requester url(String path) {
            setMethod(path);
            return this;
        }

        Requester host(Object host) {
            setHost(host);
            return this;
        }

        Requester touch(Object touch) {
            setTouch(touch);
            return this;
        }

        Requester get() {
            setRequestType(TYPE_GET);
            return this;
        }

        Requester post() {
            setRequestType(TYPE_POST);
            return this;
        }

        Requester add(String key, Object value) {
            putParam(key, value);
            return this;
        }

        void request(WMHttpCallBack callBack) {
            this.callBack = callBack;
            // Captured here, so a later change to WMLoginHelper.baseUrl does not redirect a
            // request already handed to the client.
            this.baseUrl = getBaseUrl();
            MyHttpClient.Instance().request(this);
        }

        @Override
        public String getFullUrl() {
            // The path already starts with "/" and carries its query, e.g. base +
            // "/index.php?r=dsapi/user/login".
            return baseUrl + getMethod();
        }

        @Override
        public void convert(Map<String, Object> inParams) {
            super.convert(inParams);
            // Unlike the base address, ssk is read when convert runs, not when request() was
            // called.
            String ssk = getSsk();
            if (ssk != null) {
                getOutParams().put("ssk", ssk);
            }
            // Put after super.convert, so a caller parameter named "app", or "ssk" when one
            // exists, is overwritten.
            getOutParams().put("app", APP);
        }

        @Override
        public Object handleSuccess(String body) throws Exception {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            WMResponse response = new WMResponse();
            // The raw body is kept so it can be stored and later read back as a BaseWMResponse
            // subclass.
            response.setResultString(body);
            // Status stays -1 when absent or JSON null; a non-numeric status makes getAsInt throw
            // and parsing fails.
            if (json.has("status") && !json.get("status").isJsonNull()) {
                response.setStatus(json.get("status").getAsInt());
            }
            if (json.has("msg") && !json.get("msg").isJsonNull()) {
                response.setMsg(json.get("msg").getAsString());
            }
            // Only replies that carry ssk, such as device login, fill this field.
            if (json.has("ssk") && !json.get("ssk").isJsonNull()) {
                response.setSsk(json.get("ssk").getAsString());
            }
            JsonElement data = json.get("data");
            if (data != null && !data.isJsonNull()) {
                Type type = CallBackTypes.dataType(callBack, WMHttpCallBack.class);
                // A String callback gets objects and arrays as raw JSON text, while primitives go
                // through Gson as String; every other type is parsed by Gson as declared.
                response.setData(type == String.class && !data.isJsonPrimitive()
                        ? data.toString() : GsonUtil.Instance().fromJson(data, type));
            }
            return response;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object response) {
            // No status check: every parsed body counts as success here.
            if (callBack != null) {
                callBack.onSuccess((WMResponse) response, ((WMResponse) response).getData());
            }
        }

        @Override
        public void onError(String msg) {
            if (callBack != null) {
                callBack.onError(msg);
            }
        }
    }
}
