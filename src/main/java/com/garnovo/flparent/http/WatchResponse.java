/*
 * Watch-platform reply: the optional error object and the data parsed for the callback.
 */
package com.garnovo.flparent.http;

/**
 * 手表平台的返回：{"error":{"code":"0","message":""},"data":...}，data已按回调要的类型解析。
 * error.code 为 "0"（或没有 error）时成功，其他的 code 由调用方辨认（如 "100414" 账号未注册、"100413" 账号已注册）
 *
 * @param <T> data的类型
 */
public class WatchResponse<T> {

    private Error error;
    private T data;

    public Error getError() {
        return error;
    }

    void setError(Error error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    void setData(T data) {
        this.data = data;
    }

    /**
     * A missing error counts as success; with an error present only code "0" does, so a null code
     * fails.
     */
    boolean isSuccess() {
        return error == null || "0".equals(error.code);
    }

    /**
     * Filled by Gson from the "error" object; absent fields stay null.
     */
    public static class Error {
        public String code;
        public String message;
    }
}
