/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (not served here): the failure
 * handed to RequestCallBack.onFailure, either an HTTP error status or the I/O error behind it.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * Keeps no status code, unlike xUtils's getExceptionCode.
     */
    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
