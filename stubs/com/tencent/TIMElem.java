package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMElem (not served here): one element of a message.
 */
public class TIMElem {

    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }

    /** Called when the message is sent: an element with files takes its server copy here. */
    void upload() {
    }
}
