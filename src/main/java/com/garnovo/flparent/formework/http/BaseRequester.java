package com.garnovo.flparent.formework.http;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * One request as MyHttpClient sends it: where it goes (getFullUrl), how (getRequestType), with what
 * (in params, converted to out params just before sending) and what becomes of the reply
 * (handleSuccess on the OkHttp thread, then onSuccess or onError on the main thread).
 * <p>
 * host is the object that asked (an activity, a fragment, a dialog...): the reply is dropped once
 * an activity host is finishing or a fragment host is detached. touch tells apart the requests of
 * one host: the same host, touch and method cannot be sent again while the first is in flight.
 */
public abstract class BaseRequester {

    /** GET with the params in the query */
    public static final int TYPE_GET = 0;
    /** form POST */
    public static final int TYPE_POST = 1;
    /** JSON POST */
    public static final int TYPE_POST_JSON = 2;
    /** multipart POST of the file named by the "file" param */
    public static final int TYPE_POST_FILE = 4;

    private Object host;
    private Object touch;
    /**
     * Empty by default; it is part of getRequestId.
     */
    private String method = "";
    /**
     * A form POST unless a subclass sets another type.
     */
    private int requestType = TYPE_POST;
    /**
     * LinkedHashMap keeps the params in the order they were added.
     */
    private final Map<String, Object> inParams = new LinkedHashMap<>();
    /**
     * Replaced by each convert, so it holds only the latest conversion.
     */
    private Map<String, Object> outParams = new LinkedHashMap<>();
    /** the error text when the request fails */
    private String result;
    /** what handleSuccess made of the reply */
    private Object response;

    protected void setHost(Object host) {
        this.host = host;
    }

    public Object getHost() {
        return host;
    }

    protected void setTouch(Object touch) {
        this.touch = touch;
    }

    public Object getTouch() {
        return touch;
    }

    protected void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    protected void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    protected void putParam(String key, Object value) {
        inParams.put(key, value);
    }

    public Map<String, Object> getInParams() {
        return inParams;
    }

    public Map<String, Object> getOutParams() {
        return outParams;
    }

    /**
     * Makes the params that are sent from the ones the caller added; by default they go out as
     * they are.
     */
    public void convert(Map<String, Object> inParams) {
        // A copy, so changes to inParams after conversion do not reach the params that are sent.
        outParams = new LinkedHashMap<>(inParams);
    }

    /**
     * Headers of this request beyond the ones MyHttpClient adds to all.
     */
    public void addHeaders(Request.Builder builder) {
    }

    public String getRequestId() {
        // For example "pkg.MainActivity@1234#view@5678#getUser". A View touch is named by its
        // identity; any other touch by its toString, and null as "null".
        return (host == null ? "null" : host.getClass().getName() + "@" + System.identityHashCode(host))
                + "#" + (touch instanceof View ? "view@" + System.identityHashCode(touch) : touch) + "#" + method;
    }

    /**
     * Requests are not repeated while the same one is in flight.
     */
    public boolean isCanRepeat() {
        // Override to return true for a request that may run twice at once.
        return false;
    }

    /**
     * Whether the reply is still wanted by its host.
     */
    public boolean isValid() {
        // The reply to a finishing activity is dropped before onSuccess or onError.
        if (host instanceof Activity) {
            return !((Activity) host).isFinishing();
        }
        if (host instanceof Fragment) {
            // The reply to a fragment that is no longer added is dropped.
            return ((Fragment) host).isAdded();
        }
        // Any other host, or no host at all, always receives the reply.
        return true;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public Object getResponse() {
        return response;
    }

    /**
     * The address the request goes to, without the GET query.
     */
    public abstract String getFullUrl();

    /**
     * Reads the reply body (on the OkHttp thread); what it returns is handed to onSuccess. Throwing
     * turns the request into a failure.
     */
    public abstract Object handleSuccess(String body) throws Exception;

    /**
     * Runs on the main thread with what handleSuccess returned, and only while isValid holds.
     */
    public abstract void onSuccess(Object response);

    /**
     * Runs on the main thread with the failure text; it is also called when handleSuccess throws.
     */
    public abstract void onError(String msg);
}
