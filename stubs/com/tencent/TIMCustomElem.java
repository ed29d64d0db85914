package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMCustomElem (not served here): app-defined bytes in a
 * message.
 */
public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
