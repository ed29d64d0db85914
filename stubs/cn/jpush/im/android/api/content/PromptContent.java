package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.content.PromptContent (the JMessage SDK is not
 * served here): a one-line prompt shown in a conversation.
 */
public class PromptContent extends MessageContent {

    private final String promptText;

    public PromptContent(String promptText) {
        super(ContentType.prompt);
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }
}
