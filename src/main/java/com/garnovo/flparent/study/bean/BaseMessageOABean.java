/*
 * Wraps a BaseData page with the response's baseUrl, code, message and success, all kept as plain
 * strings; toString prints every field, including the nested page.
 */
package com.garnovo.flparent.study.bean;

public class BaseMessageOABean {
    public String baseUrl;
    public String code;
    public BaseData data;
    public String message;
    public String success;

    @Override
    public String toString() {
        return "BaseMessageOABean{" +
                "baseUrl='" + baseUrl + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", success='" + success + '\'' +
                '}';
    }
}
