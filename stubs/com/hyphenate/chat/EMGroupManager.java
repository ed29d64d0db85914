package com.hyphenate.chat;

/**
 * Stand-in for com.hyphenate.chat.EMGroupManager of the Hyphenate (Easemob) IM SDK (not served
 * here). The app only asks it to load the groups; there is no local database and no group is
 * created in this process, so there is nothing to load.
 */
public class EMGroupManager {

    EMGroupManager() {
    }

    /**
     * Does nothing here, while the SDK's loadAllGroups loads the saved groups from its local
     * database into memory.
     */
    public void loadAllGroups() {
    }
}
