package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupSystemElemType (not served here).
 */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
