package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupTipsElemMemberInfo (not served here): a member named in
 * a group tips element, with the end of its mute time.
 */
public class TIMGroupTipsElemMemberInfo {

    private final String identifier;
    private final long shutupTime;

    TIMGroupTipsElemMemberInfo(String identifier, long shutupTime) {
        this.identifier = identifier;
        this.shutupTime = shutupTime;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getShutupTime() {
        return shutupTime;
    }
}
