package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupMemberInfo (not served here): a member of a group.
 * Nobody is muted here, so the silence time stays 0.
 */
public class TIMGroupMemberInfo {

    private String user;
    private TIMGroupMemberRoleType roleType;
    private long silenceSeconds;

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setRoleType(TIMGroupMemberRoleType roleType) {
        this.roleType = roleType;
    }

    public long getSilenceSeconds() {
        return silenceSeconds;
    }
}
