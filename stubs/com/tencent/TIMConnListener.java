package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMConnListener (not served here): the state of the
 * connection to the IM server, set with TIMManager.setConnectionListener.
 */
public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
