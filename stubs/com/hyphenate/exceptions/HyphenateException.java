package com.hyphenate.exceptions;

/**
 * Stand-in for com.hyphenate.exceptions.HyphenateException of the Hyphenate (Easemob) IM SDK (not
 * served here): thrown when a message attribute is missing or of another type.
 */
public class HyphenateException extends Exception {

    /**
     * Carries only a message; the SDK's exception also has an error code.
     */
    public HyphenateException(String message) {
        super(message);
    }
}
