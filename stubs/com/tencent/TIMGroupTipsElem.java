package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupTipsElem (not served here): a group event that the
 * server posts into the group's conversation. No call of the app causes one here (it mutes nobody).
 */
public class TIMGroupTipsElem extends TIMElem {

    private final TIMGroupTipsType tipsType;
    private final List<TIMGroupTipsElemMemberInfo> memberInfoList;

    TIMGroupTipsElem(TIMGroupTipsType tipsType, List<TIMGroupTipsElemMemberInfo> memberInfoList) {
        super(TIMElemType.GroupTips);
        this.tipsType = tipsType;
        this.memberInfoList = memberInfoList;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public List<TIMGroupTipsElemMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }
}
