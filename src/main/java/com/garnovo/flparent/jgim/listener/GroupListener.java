/*
 * Callback reporting a group id on success, or a group name on failure.
 */
package com.garnovo.flparent.jgim.listener;

public interface GroupListener {
    void onSuccess(long groupID);
    void onFail(String groupName);
}
