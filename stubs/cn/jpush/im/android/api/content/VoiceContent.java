package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.content.VoiceContent (the JMessage SDK is not
 * served here): a voice message made from a recorded file, which must exist, and its length.
 */
public class VoiceContent extends MessageContent {

    private final String localPath;
    private final int duration;

    public VoiceContent(File file, int duration) throws FileNotFoundException {
        super(ContentType.voice);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.localPath = file.getAbsolutePath();
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void downloadVoiceFile(Message message, DownloadCompletionCallback callback) {
        deliverFile(localPath, callback);
    }
}
