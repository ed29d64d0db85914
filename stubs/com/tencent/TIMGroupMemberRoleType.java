package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupMemberRoleType (not served here).
 */
public enum TIMGroupMemberRoleType {
    NotMember
}
