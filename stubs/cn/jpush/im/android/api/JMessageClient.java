package cn.jpush.im.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.JMessageClient (the JMessage SDK is not served
 * here). No IM server is reached: accounts, the logged-in user, conversations, messages, unread
 * counts and groups are kept in this process (see ImStore); callbacks come on the main thread and
 * events go to the receivers registered here. No notifications are shown, so the notification
 * flag and entering or leaving a conversation have nothing to act on.
 */
public class JMessageClient {

    /** msgRoaming (fetching history on login) has no meaning here: the history is in this process. */
    public static void init(Context context, boolean msgRoaming) {
        ImStore.init(context);
    }

    /**
     * Ignored in this stub, unlike JMessage, which sets how notifications are shown.
     */
    public static void setNotificationFlag(int flag) {
    }

    /** The receiver's public onEvent / onEventMainThread methods get the events (see EventBus). */
    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        ImStore.register(userName, password, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        ImStore.login(userName, password, callback);
    }

    public static void logout() {
        ImStore.logout();
    }

    public static UserInfo getMyInfo() {
        return ImStore.myInfo();
    }

    public static void enterSingleConversation(String userName) {
    }

    public static void enterSingleConversation(String userName, String appKey) {
    }

    public static void enterGroupConversation(long groupId) {
    }

    public static void exitConversation() {
    }

    public static Conversation getSingleConversation(String userName) {
        return ImStore.singleConversation(userName, null, false);
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return ImStore.singleConversation(userName, appKey, false);
    }

    public static Conversation getGroupConversation(long groupId) {
        return ImStore.groupConversation(groupId, false);
    }

    public static List<Conversation> getConversationList() {
        return ImStore.conversationList();
    }

    public static boolean deleteSingleConversation(String userName) {
        return ImStore.deleteConversation(ImStore.singleConversation(userName, null, false));
    }

    public static boolean deleteGroupConversation(long groupId) {
        return ImStore.deleteConversation(ImStore.groupConversation(groupId, false));
    }

    /** The logged-in user creates a private group and is its owner; the description is not kept. */
    public static void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        ImStore.createGroup(groupName, null, callback);
    }

    /**
     * groupDesc and format are ignored here, unlike JMessage, which applies them to the created
     * group.
     */
    public static void createGroup(String groupName, String groupDesc, File avatarFile, String format,
                                   CreateGroupCallback callback) {
        ImStore.createGroup(groupName, avatarFile, callback);
    }

    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        ImStore.addGroupMembers(groupId, userNames, callback);
    }

    public static void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        ImStore.removeGroupMembers(groupId, userNames, callback);
    }

    public static void exitGroup(long groupId, BasicCallback callback) {
        ImStore.exitGroup(groupId, callback);
    }

    public static void getGroupIDList(GetGroupIDListCallback callback) {
        ImStore.groupIdList(callback);
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        ImStore.groupInfo(groupId, callback);
    }

    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        ImStore.userInfo(userName, appKey, callback);
    }

    /** Stores it for its receivers, then calls its send-complete callback and posts a MessageEvent. */
    public static void sendMessage(Message message) {
        ImStore.send(message);
    }

    /** A video message in the logged-in user's conversation with that user; null when no one is logged in. */
    public static Message createSingleVideoMessage(String userName, String appKey, Bitmap thumb, String thumbFormat,
                                                   File videoFile, String videoFileName, int duration)
            throws IOException {
        Conversation conversation = Conversation.createSingleConversation(userName, appKey);
        return conversation == null ? null
                : conversation.createSendMessage(new VideoContent(thumb, thumbFormat, videoFile, videoFileName, duration));
    }
}
