package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMUserStatusListener (not served here): told when the
 * account is logged in elsewhere or its signature expires.
 */
public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
