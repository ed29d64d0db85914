package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMConversationType (not served here).
 */
public enum TIMConversationType {
    C2C,
    Group
}
