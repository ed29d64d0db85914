package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupBaseInfo (not served here): a group in the list of
 * groups the user is in.
 */
public class TIMGroupBaseInfo {

    private final String groupId;

    TIMGroupBaseInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
