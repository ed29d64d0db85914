package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.model.GroupInfo (the JMessage SDK is not served
 * here): a group made by JMessageClient.createGroup, with its owner (the creator), members, the
 * members its owner silenced and the users who set no-disturb on it. Changes need the logged-in
 * user to be a member; silencing needs the owner. A silenced member's messages are refused.
 */
public class GroupInfo extends GroupBasicInfo {

    UserInfo owner;
    final List<UserInfo> members = new ArrayList<>();
    final Set<UserInfo> silenced = new LinkedHashSet<>();
    private final Set<UserInfo> noDisturb = new LinkedHashSet<>();

    GroupInfo(long groupID, String groupName, UserInfo owner) {
        super(groupID, groupName, Type.private_group);
        this.owner = owner;
        members.add(owner);
    }

    /** The owner's user name. */
    public String getGroupOwner() {
        return owner.getUserName();
    }

    public List<UserInfo> getGroupMembers() {
        return new ArrayList<>(members);
    }

    /** The member of that name in the app's own app key, or null. */
    public UserInfo getGroupMemberInfo(String userName) {
        UserInfo user = ImStore.user(userName, null, false);
        return members.contains(user) ? user : null;
    }

    /** 1 when the logged-in user set no-disturb on this group, else 0. */
    public int getNoDisturb() {
        return noDisturb.contains(ImStore.me) ? 1 : 0;
    }

    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        int code = ImStore.check(this, false);
        if (code == ImStore.OK) {
            if (noDisturb == 1) {
                this.noDisturb.add(ImStore.me);
            } else {
                this.noDisturb.remove(ImStore.me);
            }
        }
        ImStore.post(callback, code);
    }

    public void setGroupMemSilence(String username, String appKey, boolean keepSilence, BasicCallback callback) {
        int code = ImStore.check(this, true);
        UserInfo user = ImStore.user(username, appKey, false);
        if (code == ImStore.OK && !members.contains(user)) {
            code = ImStore.NOT_MEMBER;
        }
        if (code == ImStore.OK) {
            if (keepSilence) {
                silenced.add(user);
            } else {
                silenced.remove(user);
            }
        }
        ImStore.post(callback, code);
    }

    public boolean isKeepSilence(String username, String appKey) {
        return silenced.contains(ImStore.user(username, appKey, false));
    }

    public void updateName(String groupName, BasicCallback callback) {
        int code = ImStore.check(this, false);
        if (code == ImStore.OK) {
            this.groupName = groupName;
        }
        ImStore.post(callback, code);
    }

    /** The format is taken from the file itself when the avatar is read. */
    public void updateAvatar(File avatar, String format, BasicCallback callback) {
        int code = ImStore.check(this, false);
        if (code == ImStore.OK && !avatar.exists()) {
            code = ImStore.FILE_NOT_FOUND;
        }
        if (code == ImStore.OK) {
            this.avatar = avatar;
        }
        ImStore.post(callback, code);
    }
}
