package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupMemberResult (not served here): one user of an
 * invitation, now in the group.
 */
public class TIMGroupMemberResult {

    private final String user;

    TIMGroupMemberResult(String user) {
        this.user = user;
    }
}
