package com.hyphenate.chat;

/**
 * Stand-in for com.hyphenate.chat.EMTextMessageBody of the Hyphenate (Easemob) IM SDK (not served
 * here): the body of a text message, made by EMMessage.createTxtSendMessage.
 */
public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    /**
     * Package-private here, while the SDK's constructor is public.
     */
    EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
