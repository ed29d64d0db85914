package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.content.FileContent (the JMessage SDK is not
 * served here): a file message. The app reads only its extras (getStringExtra) and sends no file
 * messages.
 */
public class FileContent extends MessageContent {

    FileContent() {
        super(ContentType.file);
    }
}
