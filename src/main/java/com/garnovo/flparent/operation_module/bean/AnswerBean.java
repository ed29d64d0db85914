package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * A text answer handed to and back from the text answer screen.
 */
public class AnswerBean implements Serializable {

    /**
     * Null when no text answer has been typed. The class is Serializable so it can travel as an
     * Intent extra.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
