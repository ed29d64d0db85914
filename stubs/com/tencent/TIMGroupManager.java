/*
 * Each call checks the login first, then the named group where there is one, and reports failure
 * through a callback posted by TIMManager rather than by throwing. The groups and members maps use
 * the same keys and are filled together only by createGroup.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupManager (not served here). There is no IM server: the
 * groups created here and their members are kept in memory; the creator is a member of the group.
 * Calls need a logged-in user. Callbacks run on the main thread.
 */
public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();
    private final Map<String, List<TIMGroupMemberInfo>> members = new LinkedHashMap<>();
    private int nextGroup = 1;

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** One account is logged in per process, so every identifier shares the one instance. */
    public static TIMGroupManager getInstanceById(String identifier) {
        return instance;
    }

    public void createGroup(CreateGroupParam param, final TIMValueCallBack<String> callBack) {
        final TIMManager manager = TIMManager.getInstance();
        if (notLoggedIn(callBack)) {
            return;
        }
        // Ids are "@TGS#" plus a counter starting at 1 ("@TGS#1", "@TGS#2"), and they start over
        // with each process, unlike the real SDK, whose server makes ids with random characters
        // after that prefix.
        final String groupId = "@TGS#" + nextGroup++;
        groups.put(groupId, new TIMGroupDetailInfo(groupId, manager.loginUser, param));
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        TIMGroupMemberInfo owner = new TIMGroupMemberInfo();
        owner.setUser(manager.loginUser);
        list.add(owner);
        for (TIMGroupMemberInfo info : param.memberList) {
            if (!contains(list, info.getUser())) {
                list.add(info);
            }
        }
        members.put(groupId, list);
        manager.post(() -> callBack.onSuccess(groupId));
    }

    public void inviteGroupMember(String groupId, List<String> users,
                                  final TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        if (notLoggedIn(callBack) || noGroup(groupId, callBack)) {
            return;
        }
        List<TIMGroupMemberInfo> list = members.get(groupId);
        final List<TIMGroupMemberResult> results = new ArrayList<>();
        for (String user : users) {
            if (!contains(list, user)) {
                TIMGroupMemberInfo info = new TIMGroupMemberInfo();
                info.setUser(user);
                list.add(info);
            }
            results.add(new TIMGroupMemberResult(user));
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(results));
    }

    /** The groups that the logged-in user is a member of. */
    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (notLoggedIn(callBack)) {
            return;
        }
        final List<TIMGroupBaseInfo> result = new ArrayList<>();
        for (Map.Entry<String, List<TIMGroupMemberInfo>> entry : members.entrySet()) {
            if (contains(entry.getValue(), manager.loginUser)) {
                result.add(new TIMGroupBaseInfo(entry.getKey()));
            }
        }
        manager.post(() -> callBack.onSuccess(result));
    }

    /** Details of the groups that exist among those asked for. */
    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        if (notLoggedIn(callBack)) {
            return;
        }
        final List<TIMGroupDetailInfo> result = new ArrayList<>();
        for (String id : groupIds) {
            TIMGroupDetailInfo info = groups.get(id);
            if (info != null) {
                result.add(info);
            }
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(result));
    }

    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        if (notLoggedIn(callBack) || noGroup(groupId, callBack)) {
            return;
        }
        final List<TIMGroupMemberInfo> result = new ArrayList<>(members.get(groupId));
        TIMManager.getInstance().post(() -> callBack.onSuccess(result));
    }

    private static boolean contains(List<TIMGroupMemberInfo> list, String user) {
        for (TIMGroupMemberInfo info : list) {
            if (info.getUser().equals(user)) {
                return true;
            }
        }
        return false;
    }

    private boolean notLoggedIn(final TIMValueCallBack<?> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.loginUser != null) {
            return false;
        }
        manager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
        return true;
    }

    private boolean noGroup(String groupId, final TIMValueCallBack<?> callBack) {
        if (groups.containsKey(groupId)) {
            return false;
        }
        TIMManager.getInstance().post(() -> callBack.onError(10010, "group " + groupId + " does not exist"));
        return true;
    }

    /** What createGroup makes a group from; made with instance.new CreateGroupParam(). */
    public class CreateGroupParam {

        String groupType;
        String groupName;
        String introduction;
        String faceUrl;
        long maxMemberNum;
        List<TIMGroupMemberInfo> memberList = new ArrayList<>();

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setMaxMemberNum(long maxMemberNum) {
            this.maxMemberNum = maxMemberNum;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            memberList = members;
        }
    }
}
