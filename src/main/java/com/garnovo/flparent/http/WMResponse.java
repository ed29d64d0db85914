/*
 * One parsed reply plus its raw body; the package-private setters leave filling it to the http
 * package's parser.
 */
package com.garnovo.flparent.http;

import com.garnovo.flparent.utils.BaseWMResponse;

/**
 * 微米服务器的返回（status、msg、data，登录时还有ssk），data已按回调要的类型解析；
 * getResultString为服务器返回的原文，存起来后可按对应的BaseWMResponse子类读回
 */
public class WMResponse {

    /**
     * -1 remains when the reply has no usable status field.
     */
    private int status = -1;
    private String msg;
    private String ssk;
    private Object data;
    private String resultString;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null unless the reply carried an ssk.
     */
    public String getSsk() {
        return ssk;
    }

    /**
     * Typed as the callback's type argument, or String for String callbacks; null when data was
     * absent or JSON null.
     */
    public Object getData() {
        return data;
    }

    /**
     * The whole body as received, kept even when individual fields are missing.
     */
    public String getResultString() {
        return resultString;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setMsg(String msg) {
        this.msg = msg;
    }

    void setSsk(String ssk) {
        this.ssk = ssk;
    }

    void setData(Object data) {
        this.data = data;
    }

    void setResultString(String resultString) {
        this.resultString = resultString;
    }
}
