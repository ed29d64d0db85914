package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMOfflinePushListener (not served here): asked to show a
 * notification for a message received from another user while offline push is enabled.
 */
public interface TIMOfflinePushListener {

    void handleNotification(TIMOfflinePushNotification notification);
}
