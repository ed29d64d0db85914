package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMTextElem (not served here): the text of a message.
 */
public class TIMTextElem extends TIMElem {

    private String text = "";

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
