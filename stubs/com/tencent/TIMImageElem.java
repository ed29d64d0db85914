package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMImageElem (not served here): an image file sent in a
 * message. There is no server, so the local path is what the receiver reads.
 */
public class TIMImageElem extends TIMElem {

    private String path;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
