/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler (not served here): one request run by
 * okhttp3 on its own threads. The callback gets onStart, onLoading (at most every 300 ms, and at the
 * end), then onSuccess or onFailure, all posted to the main thread in that order. cancel() stops the
 * call; the callback then gets onCancelled and nothing else.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpHandler<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Progress is limited to a fixed 300 ms here, whereas xUtils uses the rate set on the
     * RequestCallBack, 1000 ms unless changed.
     */
    private static final long LOADING_RATE_NANOS = 300_000_000L;
    private static final String FORM = "application/x-www-form-urlencoded";

    private final RequestCallBack<T> callBack;
    private volatile Call call;
    private volatile boolean cancelled;
    /** Set on the main thread once onSuccess/onFailure/onCancelled has been delivered or posted. */
    private boolean finished;
    private long lastLoading;

    private HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
        post(callBack::onStart);
    }

    public static HttpHandler<String> send(OkHttpClient client, HttpRequest.HttpMethod method, String url,
                                          RequestParams params, RequestCallBack<String> callBack) {
        final HttpHandler<String> handler = new HttpHandler<>(callBack);
        Request request;
        try {
            request = handler.buildRequest(method, url, params);
        } catch (IllegalArgumentException e) {
            handler.fail(new HttpException(e));
            return handler;
        }
        handler.start(client, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.fail(new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        handler.succeed(body.string());
                    } else {
                        handler.fail(new HttpException(response.code() + " " + response.message()));
                    }
                } catch (IOException e) {
                    handler.fail(new HttpException(e));
                }
            }
        });
        return handler;
    }

    public static HttpHandler<File> download(OkHttpClient client, String url, final File target,
                                            boolean autoResume, RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>(callBack);
        final long start = autoResume && target.exists() ? target.length() : 0;
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            handler.fail(new HttpException(e));
            return handler;
        }
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        handler.start(client, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.fail(new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.code() == 416 && start > 0) {
                        // Nothing left past the bytes already saved: the file is complete.
                        handler.succeed(target);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        handler.fail(new HttpException(response.code() + " " + response.message()));
                        return;
                    }
                    // 206: the server continues the saved part; 200: it sends the whole file again.
                    boolean append = response.code() == 206;
                    long current = append ? start : 0;
                    long length = body.contentLength();
                    long total = length < 0 ? -1 : current + length;
                    File dir = target.getAbsoluteFile().getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(target, append)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            handler.loading(total, current, false);
                        }
                    }
                    handler.succeed(target);
                } catch (IOException e) {
                    handler.fail(new HttpException(e));
                }
            }
        });
        return handler;
    }

    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        if (!finished) {
            finished = true;
            MAIN.post(callBack::onCancelled);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void start(OkHttpClient client, Request request, Callback callback) {
        call = client.newCall(request);
        call.enqueue(callback);
    }

    private Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (String[] p : params.queryParams) {
            urlBuilder.addQueryParameter(p[0], p[1]);
        }
        Request.Builder builder = new Request.Builder();
        for (String[] h : params.headers) {
            builder.addHeader(h[0], h[1]);
        }
        if (method == HttpRequest.HttpMethod.GET) {
            // A GET has no body, so its body parameters go into the query string.
            for (Object[] p : params.bodyParams) {
                urlBuilder.addQueryParameter((String) p[0], (String) p[1]);
            }
            builder.get();
        } else {
            builder.method(method.name(), counting(body(params)));
        }
        return builder.url(urlBuilder.build()).build();
    }

    private static RequestBody body(RequestParams params) {
        boolean multipart = false;
        for (Object[] p : params.bodyParams) {
            multipart |= p[1] instanceof File;
        }
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : params.bodyParams) {
                if (p[1] instanceof File) {
                    File file = (File) p[1];
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    builder.addFormDataPart((String) p[0], file.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                } else {
                    // A parameter without a value is sent empty.
                    builder.addFormDataPart((String) p[0], p[1] != null ? (String) p[1] : "");
                }
            }
            return builder.build();
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Object[] p : params.bodyParams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=');
                if (p[1] != null) {
                    form.append(URLEncoder.encode((String) p[1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        String type = params.contentType != null ? params.contentType : FORM;
        return RequestBody.create(MediaType.parse(type), form.toString());
    }

    /** Reports the bytes of body written to the server through onLoading(total, current, true). */
    private RequestBody counting(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long current;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        current += byteCount;
                        loading(total, current, true);
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }

    private void loading(final long total, final long current, final boolean isUploading) {
        long now = System.nanoTime();
        if (current == total || now - lastLoading >= LOADING_RATE_NANOS) {
            lastLoading = now;
            post(() -> callBack.onLoading(total, current, isUploading));
        }
    }

    private void succeed(T result) {
        final ResponseInfo<T> info = new ResponseInfo<>(result);
        post(() -> {
            finished = true;
            callBack.onSuccess(info);
        });
    }

    private void fail(final HttpException e) {
        post(() -> {
            finished = true;
            callBack.onFailure(e, e.getMessage());
        });
    }

    /** Runs r on the main thread unless the request has been cancelled by then. */
    private void post(final Runnable r) {
        MAIN.post(() -> {
            if (!cancelled) {
                r.run();
            }
        });
    }
}
