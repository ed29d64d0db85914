package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt (not served here): how the messages
 * of a group are received.
 */
public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify,
    ReceiveNotNotify
}
