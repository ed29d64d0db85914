package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupSettings (not served here): which group and member
 * fields the app asks for, given to TIMManager.initGroupSettings.
 */
public class TIMGroupSettings {

    private Options groupInfoOptions;
    private Options memberInfoOptions;

    public void setGroupInfoOptions(Options groupInfoOptions) {
        this.groupInfoOptions = groupInfoOptions;
    }

    public void setMemberInfoOptions(Options memberInfoOptions) {
        this.memberInfoOptions = memberInfoOptions;
    }

    public class Options {

        private long flags;

        public void setFlags(long flags) {
            this.flags = flags;
        }
    }
}
