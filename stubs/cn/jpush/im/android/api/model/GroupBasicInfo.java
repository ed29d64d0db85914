package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.model.GroupBasicInfo (the JMessage SDK is not
 * served here): a group's id, name, kind and avatar file.
 */
public class GroupBasicInfo {

    public enum Type {
        private_group, public_group
    }

    private final long groupID;
    private final Type groupType;
    String groupName;
    File avatar;

    GroupBasicInfo(long groupID, String groupName, Type groupType) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public Type getGroupType() {
        return groupType;
    }

    /** Decodes the avatar file set at creation or by updateAvatar. */
    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        final Bitmap bitmap = avatar == null ? null : BitmapFactory.decodeFile(avatar.getPath());
        final int code = bitmap != null ? ImStore.OK : avatar == null ? ImStore.NO_AVATAR : ImStore.FILE_NOT_FOUND;
        ImStore.MAIN.post(() -> callback.gotResult(code, ImStore.desc(code), bitmap));
    }
}
