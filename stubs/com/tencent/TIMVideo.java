package com.tencent;

import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's TIMVideo (not served here): the video of a TIMVideoElem.
 * getVideo copies the sent file to the given path, off the main thread, and reports on it.
 */
public class TIMVideo {

    private String type;
    private long duration;
    private String uuid;
    private String source;

    public void setType(String type) {
        this.type = type;
    }

    public void setDuaration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getVideo(String path, TIMCallBack callBack) {
        TIMSnapshot.copy(source, path, callBack);
    }

    void upload(String path) {
        source = path;
        uuid = UUID.randomUUID().toString();
    }
}
