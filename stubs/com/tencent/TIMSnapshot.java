package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's TIMSnapshot (not served here): the snapshot image of a video
 * element. getImage copies the sent file to the given path, off the main thread, and reports on
 * the main thread.
 */
public class TIMSnapshot {

    private String type;
    private int width;
    private int height;
    private String uuid;
    private String source;

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(String path, TIMCallBack callBack) {
        copy(source, path, callBack);
    }

    void upload(String path) {
        source = path;
        uuid = UUID.randomUUID().toString();
    }

    static void copy(final String from, final String to, final TIMCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                handler.post(callBack::onSuccess);
            } catch (IOException | RuntimeException e) {
                handler.post(() -> callBack.onError(-1, "download failed: " + e.getMessage()));
            }
        }).start();
    }
}
