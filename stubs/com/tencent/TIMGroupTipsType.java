package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupTipsType (not served here): what a group tips element
 * reports.
 */
public enum TIMGroupTipsType {
    ModifyMemberInfo
}
