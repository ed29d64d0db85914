package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.ImStore;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.content.MessageContent (the JMessage SDK is not
 * served here): the body of a message, its kind and its extras. The sent and the received copies
 * of a message share one content, as their files are in this process's storage.
 */
public abstract class MessageContent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ContentType contentType;
    private final Map<String, Object> extras = new HashMap<>();

    protected MessageContent(ContentType contentType) {
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getStringExtra(String key) {
        Object value = extras.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** Set by Conversation.updateMessageExtra. */
    public void setBooleanExtra(String key, boolean value) {
        extras.put(key, value);
    }

    /**
     * A "download": the media is in local storage already, so the local file is handed over, or
     * an error when it is gone.
     */
    static void deliverFile(String path, final DownloadCompletionCallback callback) {
        final File file = path == null ? null : new File(path);
        final int code = file != null && file.exists() ? ImStore.OK : ImStore.FILE_NOT_FOUND;
        MAIN.post(() -> callback.onComplete(code, ImStore.desc(code), code == ImStore.OK ? file : null));
    }
}
