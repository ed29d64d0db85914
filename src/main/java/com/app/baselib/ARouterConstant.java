/*
 * Holds fixed route path strings of the form /group/Name for main screens, user screens, user
 * services and a vote fragment, kept as constants so every caller names each target by the same
 * string.
 */
package com.app.baselib;

/**
 * 路由服务地址
 *
 */
public class ARouterConstant {

    /**
     * The first segment of each path is its group, so the teacher and parent main screens sit in
     * separate groups.
     */
    public final static String main_teacher_activity = "/teacher/TeacherMainActivity";
    public final static String main_parent_activity = "/parent/ParentMainActivity";
    public final static String role_activity = "/user/StartRoleActivity";
    public final static String set_activity = "/user/UserSetActivity";
    public final static String login_activity = "/user/LoginActivity";

    public final static String parent_user_service = "/parent/UserParentService";
    public final static String teacher_user_service = "/teacher/UserTeacherService";
    public final static String self_user_service = "/user/UserTeacherService";
    public final static String vote_main_fragment = "/vote/VoteMainFragment";


}
