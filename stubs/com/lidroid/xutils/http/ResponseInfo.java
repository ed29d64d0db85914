/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (not served here): the result of a
 * finished request (the body text for send(), the saved file for download()).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /**
     * Only the result; xUtils's ResponseInfo also carries the status code, reason phrase and
     * headers.
     */
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
