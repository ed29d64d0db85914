package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMSoundElem (not served here): a recorded voice file and its
 * length in seconds. There is no server, so the local path is what the receiver plays.
 */
public class TIMSoundElem extends TIMElem {

    private String path;
    private long duration;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
