package com.hyphenate.chat;

/**
 * Stand-in for com.hyphenate.chat.EMMessageBody of the Hyphenate (Easemob) IM SDK (not served
 * here): the common type of a message's bodies.
 */
public abstract class EMMessageBody {
}
