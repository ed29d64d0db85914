/*
 * Fetches a URL asynchronously with one shared OkHttp client and streams the body to disk.
 * download() returns at once; the result arrives later through downloadCallBack, on OkHttp's
 * callback thread rather than the caller's thread.
 */
package com.garnovo.flparent.parent_school.logic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file into a folder under a given name. The file is written to a ".tmp" twin first
 * and renamed when complete, so a broken download never looks like a finished file.
 */
public class FileDownload {

    /**
     * One static client is shared by every instance, so all downloads reuse its connection pool
     * and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Told on the downloading thread how the download ended.
     */
    public interface downloadCallBack {
        void onSuccess(File file);

        void onFailure(String msg);
    }

    public void download(String url, String dirPath, final String fileName, final downloadCallBack callBack) {
        // The folder is created up front, along with missing parents; if that fails, the error
        // shows up later as an IOException when the .tmp file is opened.
        final File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // callBack may be null; every report is guarded, so a null callback lets the
                // download run silently.
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Example: fileName "a.pdf" is written to "a.pdf.tmp" and then renamed to "a.pdf".
                File tmp = new File(dir, fileName + ".tmp");
                File target = new File(dir, fileName);
                try {
                    // A non-2xx status is reported as "HTTP " plus the code, e.g. "HTTP 404", and
                    // nothing is written; finally still closes the response.
                    if (!response.isSuccessful()) {
                        if (callBack != null) {
                            callBack.onFailure("HTTP " + response.code());
                        }
                        return;
                    }
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(tmp);
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                    // renameTo signals failure by returning false rather than throwing, so that
                    // case is reported as "rename failed" and the .tmp file stays.
                    if (tmp.renameTo(target)) {
                        if (callBack != null) {
                            callBack.onSuccess(target);
                        }
                    } else if (callBack != null) {
                        callBack.onFailure("rename failed");
                    }
                } catch (IOException e) {
                    // On an I/O error the partial .tmp file is removed, so only complete data ever
                    // carries the target name.
                    tmp.delete();
                    if (callBack != null) {
                        callBack.onFailure(e.getMessage());
                    }
                } finally {
                    // Runs on every path, including the early HTTP-error return, so the response's
                    // connection is always released.
                    response.close();
                }
            }
        });
    }
}
