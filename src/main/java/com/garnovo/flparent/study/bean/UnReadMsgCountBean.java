/*
 * Envelope for the unread counts: the usual baseUrl, code, message and success strings around an
 * UnReadMsgCount, all printed by toString.
 */
package com.garnovo.flparent.study.bean;

public class UnReadMsgCountBean {
    public String baseUrl;
    public String code;
    public String message;
    public String success;
    public UnReadMsgCount data;

    @Override
    public String toString() {
        return "UnReadMsgCountBean{" +
                "baseUrl='" + baseUrl + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", success='" + success + '\'' +
                ", data=" + data +
                '}';
    }
}
