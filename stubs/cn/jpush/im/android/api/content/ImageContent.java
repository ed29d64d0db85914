package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.content.ImageContent (the JMessage SDK is not
 * served here): an image message made from a local file, which must exist.
 */
public class ImageContent extends MessageContent {

    private final String localPath;

    public ImageContent(File file) throws FileNotFoundException {
        super(ContentType.image);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        localPath = file.getAbsolutePath();
    }

    public String getLocalThumbnailPath() {
        return localPath;
    }
}
