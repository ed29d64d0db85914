package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMOfflinePushSettings (not served here).
 */
public class TIMOfflinePushSettings {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    boolean isEnabled() {
        return enabled;
    }
}
