package cn.jpush.im.android.api.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

/**
 * Not an SDK type: the state behind the JMessage stand-in (JMessageClient and the model classes),
 * kept in this process as the JMessage server and the SDK's local store would keep it.
 * <ul>
 * <li>Accounts are keyed by app key and user name; an empty app key means the app's own, read from
 * the manifest's JPUSH_APPKEY meta-data. An account is made by register, by the first login of a
 * name (the school's server makes the real accounts; that login sets the password, later logins
 * must give it), or when a name is first used as a chat target or group member.</li>
 * <li>Each user has its own conversations. A message sent is stored in the sender's conversation
 * and, as a received copy counted unread, in the conversation of each other user it goes to;
 * the sent message is then posted to the event receivers as a MessageEvent.</li>
 * <li>Group member changes are told to the members as event-notification messages (not counted
 * unread); those reaching the logged-in user are posted too.</li>
 * </ul>
 * Calls are made on the main thread; callbacks and events follow through the main looper.
 */
public final class ImStore {

    public static final int OK = 0, NOT_LOGGED_IN = 1, USER_NOT_EXIST = 2, WRONG_PASSWORD = 3, USER_EXISTS = 4,
            GROUP_NOT_EXIST = 5, NOT_MEMBER = 6, NO_PERMISSION = 7, SILENCED = 8, FILE_NOT_FOUND = 9, NO_AVATAR = 10;
    private static final String[] DESC = {"Success", "not logged in", "user not exist", "wrong password",
            "user exists", "group not exist", "not a member of the group", "no permission",
            "silenced in the group", "file not found", "no avatar"};

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static String appKey = "";
    static UserInfo me;
    static int nextMessageId = 1;
    private static long nextUserId = 1;
    private static long nextGroupId = 10001;
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<Long, GroupInfo> groups = new LinkedHashMap<>();
    private static final Map<UserInfo, List<Conversation>> conversations = new HashMap<>();

    private ImStore() {
    }

    public static String desc(int code) {
        return DESC[code];
    }

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("JPUSH_APPKEY") != null) {
                appKey = info.metaData.getString("JPUSH_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static UserInfo user(String userName, String key, boolean create) {
        String k = TextUtils.isEmpty(key) ? appKey : key;
        UserInfo user = users.get(k + "\n" + userName);
        if (user == null && create) {
            user = new UserInfo(nextUserId++, userName, k);
            users.put(k + "\n" + userName, user);
        }
        return user;
    }

    static void post(final BasicCallback callback, final int code) {
        MAIN.post(() -> callback.gotResult(code, DESC[code]));
    }

    /** OK when someone is logged in, the group exists and has them as a member (as its owner if asked). */
    static int check(GroupInfo group, boolean ownerOnly) {
        if (me == null) {
            return NOT_LOGGED_IN;
        }
        if (group == null) {
            return GROUP_NOT_EXIST;
        }
        if (!group.members.contains(me)) {
            return NOT_MEMBER;
        }
        return ownerOnly && group.owner != me ? NO_PERMISSION : OK;
    }

    public static void register(String userName, String password, BasicCallback callback) {
        String k = appKey + "\n" + userName;
        if (passwords.containsKey(k)) {
            post(callback, USER_EXISTS);
            return;
        }
        user(userName, null, true);
        passwords.put(k, password);
        post(callback, OK);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        String k = appKey + "\n" + userName;
        String known = passwords.get(k);
        if (known != null && !known.equals(password)) {
            post(callback, WRONG_PASSWORD);
            return;
        }
        passwords.put(k, password);
        me = user(userName, null, true);
        post(callback, OK);
    }

    public static void logout() {
        me = null;
    }

    public static UserInfo myInfo() {
        return me;
    }

    private static Conversation conversation(UserInfo owner, Object target, boolean create) {
        List<Conversation> list = conversations.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(owner, list);
        }
        for (Conversation c : list) {
            if (c.target == target) {
                return c;
            }
        }
        if (!create) {
            return null;
        }
        Conversation c = new Conversation(owner, target);
        list.add(c);
        return c;
    }

    public static Conversation singleConversation(String userName, String key, boolean create) {
        UserInfo user = me == null ? null : user(userName, key, create);
        return user == null ? null : conversation(me, user, create);
    }

    public static Conversation groupConversation(long groupId, boolean create) {
        GroupInfo group = groups.get(groupId);
        return me == null || group == null ? null : conversation(me, group, create);
    }

    /** The logged-in user's conversations, latest first. */
    public static List<Conversation> conversationList() {
        List<Conversation> list = new ArrayList<>();
        if (me != null && conversations.containsKey(me)) {
            list.addAll(conversations.get(me));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    public static boolean deleteConversation(Conversation conversation) {
        return conversation != null && conversations.get(conversation.owner).remove(conversation);
    }

    public static void createGroup(String groupName, File avatar, final CreateGroupCallback callback) {
        final int code = me == null ? NOT_LOGGED_IN : avatar != null && !avatar.exists() ? FILE_NOT_FOUND : OK;
        long id = 0;
        if (code == OK) {
            GroupInfo group = new GroupInfo(nextGroupId++, groupName, me);
            group.avatar = avatar;
            groups.put(group.getGroupID(), group);
            id = group.getGroupID();
        }
        final long groupId = id;
        MAIN.post(() -> callback.gotResult(code, DESC[code], groupId));
    }

    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        GroupInfo group = groups.get(groupId);
        int code = check(group, false);
        post(callback, code);
        if (code == OK) {
            List<UserInfo> added = new ArrayList<>();
            for (String name : userNames) {
                UserInfo user = user(name, null, true);
                if (!group.members.contains(user)) {
                    group.members.add(user);
                    added.add(user);
                }
            }
            if (!added.isEmpty()) {
                tellGroup(group, EventNotificationType.group_member_added, added, "加入了群组", group.members);
            }
        }
    }

    /** Owner only; every name must be a member other than the owner. */
    public static void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        GroupInfo group = groups.get(groupId);
        int code = check(group, true);
        List<UserInfo> removed = new ArrayList<>();
        for (int i = 0; code == OK && i < userNames.size(); i++) {
            UserInfo user = user(userNames.get(i), null, false);
            code = user == group.owner ? NO_PERMISSION : group.members.contains(user) ? OK : NOT_MEMBER;
            removed.add(user);
        }
        post(callback, code);
        if (code == OK) {
            List<UserInfo> told = new ArrayList<>(group.members);
            group.members.removeAll(removed);
            group.silenced.removeAll(removed);
            tellGroup(group, EventNotificationType.group_member_removed, removed, "被移出群组", told);
        }
    }

    /** An owner who leaves hands the group to the first member left. */
    public static void exitGroup(long groupId, BasicCallback callback) {
        GroupInfo group = groups.get(groupId);
        int code = check(group, false);
        post(callback, code);
        if (code == OK) {
            UserInfo leaver = me;
            group.members.remove(leaver);
            group.silenced.remove(leaver);
            if (group.owner == leaver && !group.members.isEmpty()) {
                group.owner = group.members.get(0);
            }
            tellGroup(group, EventNotificationType.group_member_exit, Collections.singletonList(leaver),
                    "退出了群组", group.members);
        }
    }

    private static void tellGroup(GroupInfo group, EventNotificationType type, List<UserInfo> about,
                                  String what, List<UserInfo> to) {
        List<String> names = new ArrayList<>();
        for (UserInfo user : about) {
            names.add(user.getUserName());
        }
        EventNotificationContent content = new EventNotificationContent(type, names,
                TextUtils.join("、", names) + " " + what);
        for (UserInfo user : new ArrayList<>(to)) {
            final Message message = new Message(me, group, content, MessageDirect.receive, MessageStatus.receive_success);
            conversation(user, group, true).messages.add(message);
            if (user == me) {
                MAIN.post(() -> EventBus.getDefault().post(new MessageEvent(message)));
            }
        }
    }

    /**
     * Sends on the next turn of the main looper: refused when the sender is no longer the one
     * logged in, or, in a group, is no member or is silenced.
     */
    public static void send(final Message message) {
        message.status = MessageStatus.send_going;
        MAIN.post(() -> {
            int code = message.from != me ? NOT_LOGGED_IN : OK;
            if (code == OK && message.target instanceof GroupInfo) {
                GroupInfo group = (GroupInfo) message.target;
                code = !group.members.contains(me) ? NOT_MEMBER : group.silenced.contains(me) ? SILENCED : OK;
            }
            if (code == OK) {
                List<UserInfo> to = message.target instanceof GroupInfo
                        ? ((GroupInfo) message.target).members : Collections.singletonList((UserInfo) message.target);
                // A received copy's target is the conversation's target on the receiver's side.
                Object target = message.target instanceof GroupInfo ? message.target : me;
                for (UserInfo user : to) {
                    if (user != me) {
                        Conversation c = conversation(user, target, true);
                        c.messages.add(new Message(me, target, message.getContent(), MessageDirect.receive,
                                MessageStatus.receive_success));
                        c.unread++;
                    }
                }
            }
            message.status = code == OK ? MessageStatus.send_success : MessageStatus.send_fail;
            if (message.sendCompleteCallback != null) {
                message.sendCompleteCallback.gotResult(code, DESC[code]);
            }
            if (code == OK) {
                EventBus.getDefault().post(new MessageEvent(message));
            }
        });
    }

    /** The ids of the groups the logged-in user is in. */
    public static void groupIdList(final GetGroupIDListCallback callback) {
        final List<Long> ids = new ArrayList<>();
        for (GroupInfo group : groups.values()) {
            if (me != null && group.members.contains(me)) {
                ids.add(group.getGroupID());
            }
        }
        final int code = me == null ? NOT_LOGGED_IN : OK;
        MAIN.post(() -> callback.gotResult(code, DESC[code], ids));
    }

    public static void groupInfo(long groupId, final GetGroupInfoCallback callback) {
        final GroupInfo group = groups.get(groupId);
        final int code = group == null ? GROUP_NOT_EXIST : OK;
        MAIN.post(() -> callback.gotResult(code, DESC[code], group));
    }

    public static void userInfo(String userName, String key, final GetUserInfoCallback callback) {
        final UserInfo user = user(userName, key, false);
        final int code = user == null ? USER_NOT_EXIST : OK;
        MAIN.post(() -> callback.gotResult(code, DESC[code], user));
    }
}
