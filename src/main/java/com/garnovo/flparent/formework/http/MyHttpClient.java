/*
 * Sends HTTP requests described by BaseRequester objects through one shared OkHttp client and
 * delivers each outcome on the main thread. request() prepares the requester from its input
 * parameters. It rejects the request when the network is down, or when a non-repeatable request
 * with the same id is still pending. Otherwise it builds a GET, form POST, JSON POST or multipart
 * file POST from the requester's output parameters. OkHttp's background callbacks store the result
 * or parsed response on the requester and post it to a main-looper Handler, which calls onError or
 * onSuccess and then frees the id. An interceptor adds the saved user token as an Authorization
 * header to every call of that client.
 */
package com.garnovo.flparent.formework.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.utils.PreferencesService;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyHttpClient {
    public static MyHttpClient Instance() {
        return Singleton.INSTANCE;
    }

    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public boolean isShowOfflineDialog = false; //是否已经跳转，显示了下线弹窗
    /**
     * Runs on the main looper so callbacks reach UI code on the main thread; what 1 is an error
     * with its text in getResult(), what 2 a success with getResponse(), and obj is always the
     * requester.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseRequester baseRequester = (BaseRequester) msg.obj;
            switch (msg.what) {
                case 1:
                    // A requester that is no longer valid gets no callback, but its id is still
                    // released below.
                    if (baseRequester.isValid()) {
                        baseRequester.onError(baseRequester.getResult());
                    }
                    break;
                case 2:
                    if (baseRequester.isValid()) {
                        baseRequester.onSuccess(baseRequester.getResponse());
                    }
                    break;
                default:
                    break;
            }

            // Runs for every message of a sent request, valid or not, so the request id is freed
            // and a non-repeatable request can be sent again; requests rejected up front
            // (arg1 == 1) never owned the entry.
            if (msg.arg1 == 0) {
                requesterMap.remove(baseRequester.getRequestId());
            }
        }
    };
    /**
     * Reads the token from preferences on each call, so a token saved later applies without
     * rebuilding the client; with no saved token the header is still added with an empty value.
     */
    public Interceptor NetCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {


            String token = PreferencesService.getSetting_Str("user_token", "");
            LogUtil.e("Authorization  token set = " + !token.isEmpty());

            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Authorization", token)
                    .build();

            return chain.proceed(request);
        }
    };
    private OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(NetCacheInterceptor)
            .build();
    /**
     * Pending requests keyed by request id: an entry is added when request() accepts a request and
     * removed by the handler after its message, and the duplicate check depends on this.
     */
    private Map<String, BaseRequester> requesterMap = new HashMap<>();

    private MyHttpClient() {
    }


    public void request(BaseRequester requester) {
        requester.convert(requester.getInParams());

        if (!ParentApplication.isNetworkAvailable()) {
            requester.setResult("当前网络不可用！请检查后重试！");
            // arg1 is 1 so the handler leaves requesterMap alone; this request never registered,
            // and removing its id could drop the entry of an identical request still pending.
            handler.sendMessage(handler.obtainMessage(1, 1, 0, requester));
            return;
        }

        // Repeatable requests skip this check and overwrite any entry with the same id, so
        // whichever finishes first removes the entry for both.
        if (!requester.isCanRepeat() && requesterMap.get(requester.getRequestId()) != null) {
            requester.setResult("不能重复操作");
            handler.sendMessage(handler.obtainMessage(1, 1, 0, requester));
        } else {
            requesterMap.put(requester.getRequestId(), requester);
            Request.Builder builder = new Request.Builder();
            requester.addHeaders(builder);
            // Any other type leaves the builder without a method, so it falls back to GET on the
            // bare URL.
            switch (requester.getRequestType()) {
                case BaseRequester.TYPE_GET:
                    builder.url(requester.getFullUrl() + createGetBody(requester));
                    builder.get();
                    builder.addHeader("charset", "utf-8");
                    break;

                case BaseRequester.TYPE_POST:
                    builder.url(requester.getFullUrl());
                    builder.post(createPostParamsBody(requester));
                    builder.addHeader("charset", "utf-8");
                    break;

                case BaseRequester.TYPE_POST_JSON:
                    builder.url(requester.getFullUrl());
                    builder.post(createPostJsonBody(requester));
                    break;

                case BaseRequester.TYPE_POST_FILE:
                    builder.url(requester.getFullUrl());
                    try {
                        builder.post(createPostFileBody(requester));
                    } catch (Exception e) {
                        requester.setResult("文件读取失败");
                        // Sent with arg1 left at 0, so the handler still removes the id registered
                        // above even though no call was made.
                        handler.sendMessage(handler.obtainMessage(1, requester));
                        return;
                    }
                    break;

                default:
                    break;
            }
            LogUtil.e("参数：requester=" + GsonUtil.toJson(requester.getInParams()) + ",rid=" + requester.getRequestId());

            builder.tag(requester);
            Request request = builder.build();
            final Call call = mOkHttpClient.newCall(request);
            // OkHttp calls these on its own threads, so each only stores the outcome on the
            // requester, recovered from the request tag, and hands it to the main-thread handler.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("返回：error");
                    BaseRequester baseRequester = (BaseRequester) call.request().tag();
                    baseRequester.setResult("网络连接失败");
                    Message msg = handler.obtainMessage(1, baseRequester);
                    handler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    BaseRequester baseRequester = (BaseRequester) call.request().tag();

                    try {
                        // The HTTP status is not checked: any body that arrives goes to
                        // handleSuccess, and an exception there or while reading the body is
                        // reported as a parse failure.
                        String str = response.body().string();
                        LogUtil.e("返回：success=" + str + ",rid=" + baseRequester.getRequestId());
                        baseRequester.setResponse(baseRequester.handleSuccess(str));
                        Message msg = handler.obtainMessage(2, baseRequester);
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        baseRequester.setResult("数据解析失败");
                        Message msg = handler.obtainMessage(1, baseRequester);
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }


    /**
     * json编码格式
     */
    public RequestBody createPostJsonBody(BaseRequester requester) {
        RequestBody requestBody = RequestBody.create(JSON, GsonUtil.Instance().toJson(requester.getOutParams()));
        return requestBody;
    }

    /**
     * json编码格式
     */
    public RequestBody createPostJsonBody2(BaseRequester requester) {
        // Values are first turned to text with toString, and those containing [ or { are parsed
        // back so they nest: "[1,2]" is sent as an array (Gson reads its numbers as 1.0, 2.0),
        // while "abc", 5 or unparsable text are sent as strings.
        Iterator<String> iterator = requester.getOutParams().keySet().iterator();
        Map<String, Object> map2 = new HashMap<String, Object>();
        while (iterator != null && iterator.hasNext()) {
            String key = iterator.next().toString();
            String value = requester.getOutParams().get(key).toString();
            if (!value.contains("[") && !value.contains("{")) {
                map2.put(key, value);
                continue;
            }
            try {
                Object map = GsonUtil.Instance().fromJson(value, Object.class);
                map2.put(key, map);
            } catch (Exception e) {
                map2.put(key, value);
            }
        }
        String json = GsonUtil.toJson(map2);
        LogUtil.e("参数：requester=" + json + ",rid=" + requester.getRequestId());
        RequestBody requestBody = RequestBody.create(JSON, json);
        return requestBody;
    }

    /**
     * Reads the path stored under the "file" output parameter, loads the whole file into memory
     * and sends it as a single multipart part named file, labelled image/jpg, with the full path
     * as its filename.
     */
    public RequestBody createPostFileBody(BaseRequester requester) {
        requester.getOutParams();
        String filePath = getValue(requester, "file");
        byte[] bytes = null;
        try {
            bytes = readStream(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), bytes);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filePath, requestFile)
                .build();
        return requestBody;
    }

    public RequestBody createPostParamsBody(BaseRequester requester) {
        FormBody.Builder formBody = new FormBody.Builder();
        Iterator<String> iterator = requester.getOutParams().keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getValue(requester, key);
            formBody.add(key, value);
        }

        return formBody.build();
    }

    /**
     * Returns only the query suffix, choosing the separator from the URL: /api/list with a=1,b=2
     * gives ?a=1&b=2, /api/list?x=1 gives &a=1&b=2, and a URL ending in ? gives a=1&b=2; with no
     * parameters and no ?, it returns just ?.
     */
    public String createGetBody(BaseRequester requester) {
        String url = requester.getFullUrl();
        StringBuffer parmBuffer = new StringBuffer();

        int p = url.lastIndexOf("?");
        if (p != -1) {
            if (p != url.length() - 1) {
                parmBuffer.append("&");
            }
        } else {
            parmBuffer.append("?");
        }

        Iterator<String> iterator = requester.getOutParams().keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getValue(requester, key);
            parmBuffer.append(key + "=" + value);
            if (iterator.hasNext()) {
                parmBuffer.append("&");
            }
        }
        return parmBuffer.toString();
    }

    /**
     * Strings pass through unchanged and anything else becomes its Gson JSON text, so 5 gives 5
     * and a list gives [1,2].
     */
    private String getValue(BaseRequester requester, String key) {
        Object object = requester.getOutParams().get(key);
        String value;
        if (object instanceof String) {
            value = (String) object;
        } else {
            value = GsonUtil.toJson(object);
        }
        return value;
    }

    public byte[] readStream(String imagepath) throws Exception {
        FileInputStream fs = new FileInputStream(imagepath);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = fs.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        fs.close();
        return outStream.toByteArray();
    }

    /**
     * Holder class: the instance is created the first time Instance() reads INSTANCE, and JVM
     * class initialization ensures that happens once across threads.
     */
    private static class Singleton {
        private static final MyHttpClient INSTANCE = new MyHttpClient();
    }
}
