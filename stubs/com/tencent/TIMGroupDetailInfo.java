/*
 * Holds only what createGroup was given, fixed when the group is made.
 */
package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupDetailInfo (not served here): a group as it was
 * created, kept by TIMGroupManager.
 */
public class TIMGroupDetailInfo {

    private final String groupId;
    private final String groupName;
    private final String groupOwner;
    private final String faceUrl;
    private final String groupType;
    private final String introduction;
    private final long maxMemberNum;

    TIMGroupDetailInfo(String groupId, String groupOwner, TIMGroupManager.CreateGroupParam param) {
        this.groupId = groupId;
        this.groupOwner = groupOwner;
        groupName = param.groupName;
        faceUrl = param.faceUrl;
        groupType = param.groupType;
        introduction = param.introduction;
        maxMemberNum = param.maxMemberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
