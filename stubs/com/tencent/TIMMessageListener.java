package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMMessageListener (not served here): receives new messages,
 * on the main thread. Returning true keeps the messages from the listeners added after this one.
 */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
