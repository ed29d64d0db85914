package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.content.VideoContent (the JMessage SDK is not
 * served here): a video message made from a local file, which must exist. The thumbnail bitmap,
 * when given, is written to a temporary file (JPEG for a "jpg"/"jpeg" format, PNG otherwise).
 */
public class VideoContent extends MessageContent {

    private final String videoLocalPath;
    private final String thumbLocalPath;
    private final String videoFileName;
    private final int duration;

    public VideoContent(Bitmap thumb, String thumbFormat, File videoFile, String videoFileName, int duration)
            throws IOException {
        super(ContentType.video);
        if (!videoFile.exists()) {
            throw new FileNotFoundException(videoFile.getPath());
        }
        this.videoLocalPath = videoFile.getAbsolutePath();
        this.videoFileName = videoFileName;
        this.duration = duration;
        if (thumb == null) {
            thumbLocalPath = null;
        } else {
            boolean jpeg = "jpg".equalsIgnoreCase(thumbFormat) || "jpeg".equalsIgnoreCase(thumbFormat);
            File thumbFile = File.createTempFile("thumb", jpeg ? ".jpg" : ".png");
            try (FileOutputStream out = new FileOutputStream(thumbFile)) {
                thumb.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            }
            thumbLocalPath = thumbFile.getAbsolutePath();
        }
    }

    /** The video's format, from its file's extension. */
    public String getFormat() {
        int dot = videoLocalPath.lastIndexOf('.');
        return dot < 0 ? "" : videoLocalPath.substring(dot + 1);
    }

    public String getThumbLocalPath() {
        return thumbLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void downloadThumbImage(Message message, DownloadCompletionCallback callback) {
        deliverFile(thumbLocalPath, callback);
    }

    public void downloadVideoFile(Message message, DownloadCompletionCallback callback) {
        deliverFile(videoLocalPath, callback);
    }
}
