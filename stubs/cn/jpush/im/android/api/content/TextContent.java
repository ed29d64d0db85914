package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.content.TextContent (the JMessage SDK is not
 * served here): a text message.
 */
public class TextContent extends MessageContent {

    private final String text;

    public TextContent(String text) {
        super(ContentType.text);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
