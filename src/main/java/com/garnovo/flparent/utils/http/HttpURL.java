/*
 * Holds the school server's endpoint addresses as string constants. A host is read once from a
 * system property when the class loads and feeds PREFIX. Every HTTP_ and message_ constant appends
 * an endpoint name to that prefix. Because IP is not final, none of the URL fields are
 * compile-time constants, so callers read them at run time and a changed property takes effect
 * without recompiling them. Several constants with different names resolve to the same address, so
 * the string, not the name, decides which endpoint is called.
 */
package com.garnovo.flparent.utils.http;

public class HttpURL {
	/**
	 * Action strings in the android.intent.action namespace, not URLs; a sender and a receiver
	 * only match if both use these exact values.
	 */
	public static final String UI_TELT = "android.intent.action.CLASSCR";
	public static final String UI_DATE_REFRESH = "android.intent.action.DATEREFRESH";
	/**
	 * This int and the one below are constants set from literals, so callers inline them when
	 * compiled; changing either means rebuilding every class that uses it, unlike the URL fields
	 * below.
	 */
	public static final int SDK_APPID = 0; // 应用id
	public static final int ACCOUNT_TYPE = 36862; // 帐号类型
	// the school server's host; a setting (system property) points runs and tests at this machine
	private static String IP = System.getProperty("flparent.school.host", "server.example:7083");
	public final static String PREFIX = "http://" + IP + "/api/";

	public static final String HTTP_LOGIN = PREFIX + "Login";

	public static final String HTTP_CAS_LOGIN = PREFIX + "GetScanLoginUrl";

	public static final String HTTP_CHECKVERSION = PREFIX + "CheckVersion";

	public final static String HTTP_ReportDeviceInfo = PREFIX + "ReportDeviceInfo";
	public final static String HTTP_GetGroupData = PREFIX + "GetGroupData";
	public final static String HTTP_TEACHERCLASSROLE = PREFIX + "TeacherClassRole";// 判断用户中的老师是否为班主任
	public final static String HTTP_StudentInClass = PREFIX + "StudentInClass";
	public final static String HTTP_TeacherInClass = PREFIX + "TeacherInClass";

	// 家庭作业
	public final static String HTTP_GetContentByHomeworkID = PREFIX + "GetContentByHomeworkID";
	public final static String HTTP_GetAllHomeworkList = PREFIX + "GetAllHomeworkList";
	public final static String HTTP_SubmitHomework = PREFIX + "SubmitHomework";
	public final static String HTTP_FinishedHomeworkWithStudentID = PREFIX + "FinishedHomeworkWithStudentID";

	public final static String HTTP_GetEducationTopic = PREFIX + "GetEducationTopic";// 家教
	public final static String HTTP_GetEducationArticleWithTopicID = PREFIX + "GetEducationArticleWithTopicID";// 根据主题获取家教课程方法
	public final static String HTTP_GetEducationArticleDetailWithArticleID = PREFIX + "GetEducationArticleDetailWithArticleID";// 根据课程获取课程详情
	public final static String HTTP_UserSign = PREFIX + "UserSign";// 添加签名
	public final static String HTTP_modifyPassword = PREFIX + "ModifyPassword";// 修改密码
	public final static String HTTP_ModifyStudentInfo = PREFIX + "ModifyStudentInfo";// 修改学生信息
	public final static String HTTP_UpdateUserHeader = PREFIX + "UpdateUserHeader";// 上传头像
	public final static String HTTP_SubmitLeave = PREFIX + "SubmitLeave";// 请假
	/**
	 * Same address as HTTP_SubmitLeave, so either name reaches the same endpoint.
	 */
	public final static String HTTP_SubmitLeave2 = PREFIX + "SubmitLeave";// 请假
	public final static String HTTP_LeavesWithStudentID = PREFIX + "LeavesWithStudentID";// 根据学生ID获取请假信息(带分页)
	public final static String HTTP_GetLeaveByID = PREFIX + "GetLeaveByID";// 根据请假获取请假详情

	public final static String HTTP_GetClassAlbumWithClassID = PREFIX + "GetClassAlbumWithClassID";// 获取班级相册
	/**
	 * The path ends in GetClassAlbumWithClassID3, so this reaches a different endpoint from
	 * HTTP_GetClassAlbumWithClassID even though the field name ends in 2.
	 */
	public final static String HTTP_GetClassAlbumWithClassID2 = PREFIX + "GetClassAlbumWithClassID3";// 获取班级相册
	public final static String HTTP_GetClassAlbumPhotosWithClassAlbumID = PREFIX + "GetClassAlbumPhotosWithClassAlbumID";// 根据班级相册ID获取班级图片
	/**
	 * The path is UploadAlbumPhoto, without the word Class that the field name carries.
	 */
	public final static String HTTP_UploadClassAlbumPhoto = PREFIX + "UploadAlbumPhoto";// 上传班级相册
	/**
	 * The path is GetClassDynamicWithClassID, longer than the field name suggests.
	 */
	public final static String HTTP_GetClassDynamic = PREFIX + "GetClassDynamicWithClassID";// 获取班级动态
	public final static String HTTP_SubmitClassDynamic = PREFIX + "SubmitDynamic";// 上传班级动态
	public final static String HTTP_PraiseClassDynamic = PREFIX + "PraiseClassDynamic";// 上传班级点赞动态
	public final static String HTTP_UnpraiseClassDynamic = PREFIX + "UnpraiseClassDynamic";// 取消点赞班级动态
	/**
	 * Same address as HTTP_CommentClassDynamic on the next line.
	 */
	public final static String HTTP_CommentClassDynamic2 = PREFIX + "CommentClassDynamic";// 评论班级动态
	public final static String HTTP_CommentClassDynamic = PREFIX + "CommentClassDynamic";// 评论班级动态
	public final static String HTTP_UncommentClassDynamic = PREFIX + "UncommentClassDynamic";// 取消评论班级动态
	public final static String HTTP_DeleteClassDynamic = PREFIX + "DeleteClassDynamic";// 删除班级动态

	public final static String HTTP_GetReceivedNotice = PREFIX + "GetReceivedNotice";// 获取收到的通知(带分页)
	public final static String HTTP_GetNoticeContent = PREFIX + "GetNoticeContent";// 获取通知内容
	public final static String HTTP_GetPublishedNotice = PREFIX + "GetPublishedNotice";// 获取发表的通知(带分页)
	public final static String HTTP_ReportNoticeIsRead = PREFIX + "ReportNoticeIsRead";// 通知已读未读信息
	public final static String HTTP_DeleteNotice = PREFIX + "DeleteNotice";// 删除通知信息

	public final static String HTTP_GetRegisterClassInfo = PREFIX + "GetRegisterClassInfo";// 获取注册班级信息其他按钮等信息
	public final static String HTTP_VerifyRegisterInfo = PREFIX + "VerifyRegisterInfo";// 校验注册信息
	public final static String HTTP_requestSMS = PREFIX + "RequestSMS";// 注册获取验证码;
	/**
	 * Points at NewRegisterParent, the same address as HTTP_NewRegisterParent below.
	 */
	public final static String HTTP_RegisterParent = PREFIX + "NewRegisterParent";// 家长注册
	public final static String HTTP_NewRegisterParent = PREFIX + "NewRegisterParent";// 家长注册(新)
	public final static String HTTP_ModifyParentInfo = PREFIX + "ModifyParentInfo";// 修改用户信息
	public final static String HTTP_ModifyPasswordWithSMS = PREFIX + "ModifyPasswordWithSMS";// 修改密码
	public final static String HTTP_GetParentInfo = PREFIX + "GetParentInfo";// 根据用户ID获取用户信息
	public final static String HTTP_SubmitFeedback = PREFIX + "SubmitFeedback";// 评价老师及课程信息
	public final static String HTTP_GetUserWithID = PREFIX + "GetUserWithID";// 根据用户ID获取用户信息
	public final static String HTTP_SetGroupAvatar = PREFIX + "SetGroupAvatar";// 上传群聊头像
	public final static String HTTP_ExamQuery = PREFIX + "ExamQuery";
	public final static String HTTP_ExamQueryEND = PREFIX + "ExamQueryEND";
	public final static String HTTP_GetAppBanner = PREFIX + "GetAppBanner";// 获取广告
	public final static String HTTP_BindingPhone = PREFIX + "BindingPhone";// 绑定手机
	public final static String HTTP_GetTwoDimenCode = PREFIX + "GetTwoDimenCode";// 获取二维码信息
	public final static String HTTP_AccountNumber = PREFIX + "AccountNumber";
	public final static String HTTP_NewAccountNumber = PREFIX + "NewAccountNumber";
	public final static String HTTP_ReportEducationTopic = PREFIX + "ReportEducationTopic";
	public final static String HTTP_UnlockAccount = PREFIX + "UnlockAccount";// 是否解锁
	public final static String HTTP_ParentAddStudent = PREFIX + "ParentAddStudent";// 家长添加学生
	public final static String HTTP_GetIntegration2 = PREFIX + "GetIntegration2";
	public final static String HTTP_GetAppModel = PREFIX + "GetAppModel";
	public final static String HTTP_GetNotReadInfo = PREFIX + "GetNotReadInfo";
	public final static String HTTP_GetIntegralRule = PREFIX + "GetIntegralRule";
	public final static String HTTP_GetIntegralHistory = PREFIX + "GetIntegralHistory";// 积分历史记录
	public final static String HTTP_GetStudentByParentID = PREFIX + "GetStudentByParentID";// 根据家长ID获取学生
	public final static String HTTP_AddCollection = PREFIX + "AddCollection";// 收藏功能
	public final static String HTTP_GetCollection = PREFIX + "GetCollection";// 查看收藏
	public final static String HTTP_GetSystemMsg = PREFIX + "GetSystemMsg";// 系统消息小黄条
	public final static String HTTP_ApplyBindingStudent = PREFIX + "ApplyBindingStudent";// 申请绑定学生
	public final static String HTTP_IsReadReport = PREFIX + "IsReadReport";// 是否阅读学情
	public final static String HTTP_GetFeedback = PREFIX + "GetFeedback";// 家教评价接口
	public final static String HTTP_UpCollapseLog = PREFIX + "UpCollapseLog";// 异常日志接口
	public final static String HTTP_GetDiscoverUrl = PREFIX + "GetDiscoverUrl";
	/**
	 * These two upload addresses differ: this one ends in UploadFile, the next in AppUploadFile,
	 * so pick by endpoint rather than by the similar names.
	 */
	public final static String HTTP_UploadFile_Essay = PREFIX + "UploadFile";// 作文上传
	public final static String HTTP_UploadFile = PREFIX + "AppUploadFile";// 上传文件

	public final static String HTTP_DeleteHomework = PREFIX + "DeleteHomework";// 作文删除
	public final static String HTTP_GetRecentHomeWork = PREFIX + "GetRecentHomeWork";// 获取最近作文
	public final static String HTTP_GetHistoryHomeWorkTime = PREFIX + "GetHistoryHomeWorkTime";// 获取历史作文时间
	public final static String HTTP_GetHomeWorkByHistiryTime = PREFIX + "GetHomeWorkByHistiryTime";// 按历史时间获取作文信息
	public final static String HTTP_GetContentByHomeworkIDWithStudent = PREFIX + "GetContentByHomeworkIDWithStudent";// 根据作业ID获取学生作业内容
	public final static String HTTP_GetAppModel2 = PREFIX + "GetAppModel2";
	/**
	 * Resolves to GetAppModel, the same address as HTTP_GetAppModel, not to a GetAppModel3 path.
	 */
	public final static String HTTP_GetAppModel3 = PREFIX + "GetAppModel";
	public final static String HTTP_ReportAppModel = PREFIX + "ReportAppModel";
	/**
	 * Same address as HTTP_UpdateUserHeader.
	 */
	public final static String HTTP_UpdateUserHeader2 = PREFIX + "UpdateUserHeader";// 上传头像
	public final static String HTTP_GetReviewDetails = PREFIX + "GetReviewDetails";// 获取学情明细接口

	public final static String HTTP_GetEducationUrl = PREFIX + "GetEducationUrl";
	public final static String HTTP_GetAdver = PREFIX + "GetAdver";
	public final static String HTTP_AddClickCount = PREFIX + "AddClickCount";
	public final static String HTTP_GetAttendInfoWithStudent = PREFIX + "GetAttendInfoWithStudent";
	public final static String HTTP_BindAttendCard = PREFIX + "BindAttendCard";
	public final static String HTTP_GetAttendStatisWithStudent = PREFIX + "GetAttendStatisWithStudent";
	public final static String HTTP_GetAttendDetailsByTimeAndStudent = PREFIX + "GetAttendDetailsByTimeAndStudent";
	public final static String HTTP_GetCommentWithUserID = PREFIX + "GetCommentWithUserID";
	public final static String HTTP_GetDynamicWithUserID = PREFIX + "GetDynamicWithUserID";
	public final static String HTTP_GetPhotoWithStudentUserID = PREFIX + "GetPhotoWithStudentUserID";
	public final static String HTTP_GetMyAlbumWithClassID = PREFIX + "GetMyAlbumWithClassID";
	public final static String HTTP_GetMyPhotosWithAlbum = PREFIX + "GetMyPhotosWithAlbum";
	public final static String HTTP_GetDynamicByID = PREFIX + "GetDynamicByID";
	public final static String HTTP_ReportPhotoRead = PREFIX + "ReportPhotoRead";
	public final static String HTTP_ReportCommentRead = PREFIX + "ReportCommentRead";
	public final static String HTTP_GetEdtTopice = PREFIX + "GetEdtTopice";
	public final static String HTTP_GetArticleByTopic = PREFIX + "GetArticleByTopic";
	public final static String HTTP_GetArticleDetail = PREFIX + "GetArticleDetail";
	public final static String HTTP_GetSchoolList = PREFIX + "GetSchoolList";// 获取学校列表
	public final static String HTTP_GetGraduationAndUrl = PREFIX + "GetGraduationAndUrl";
	public final static String HTTP_SearchByGloble = PREFIX + "SearchByGloble";

	public final static String HTTP_GetWatchUrl = PREFIX + "GetWatchUrl";
	public final static String HTTP_RefreshToken = PREFIX + "RefreshToken";
	// 根据IM群ID获取学生
	public final static String HTTP_GetStudentByIMGid = PREFIX + "GetStudentByIMGid";

	public final static String HTTP_GetParentByTeacherClass = PREFIX + "GetParentByTeacherClass";
	public final static String HTTP_GetStudentInfoByID = PREFIX + "GetStudentInfoByID";

	// 消息中心（GET）：系统消息列表、栏目消息列表，栏目消息的删除、已读、详情
	public final static String message_system_info_list = PREFIX + "message/system_info_list";
	public final static String message_notice_info_list = PREFIX + "message/notice_info_list";
	public final static String message_oa_delete = PREFIX + "message/oa_delete";
	public final static String message_oa_read = PREFIX + "message/oa_read";
	public final static String message_oa_detail = PREFIX + "message/oa_detail";
	/**
	 * Unlike every other field here it is mutable, so any class may flip it at run time; it plays
	 * no part in building the URLs, which are fixed once the class loads.
	 */
	public static boolean isServer = true;

}
