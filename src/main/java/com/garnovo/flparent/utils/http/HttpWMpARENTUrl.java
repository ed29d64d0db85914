/*
 * Holds the server address, an app key field and relative request paths for the backend API; each
 * path starts with "/" and picks an API route through the r query parameter. Most paths are built
 * from three private prefixes, which select the dsapi, teachingV3 and esapi route groups, while
 * HTTP_RESOURCE_RECOGNIZECARD is written out in full without index.php. The paths are static final
 * strings built from literals, so they are compile-time constants that the compiler copies into
 * every class that reads them; changing a prefix takes effect only after those classes are
 * rebuilt.
 */
package com.garnovo.flparent.utils.http;

/**
 * Only static fields are declared; the path fields are final, while IP, APP_KRY and comment can be
 * reassigned at run time by any code in the process.
 */
public class HttpWMpARENTUrl {

	/**
	 * Route prefix for the dsapi group, which most paths in this class use, for example WM_PREFIX
	 * + "user/login" gives "/index.php?r=dsapi/user/login".
	 */
	private static final String WM_PREFIX = "/index.php?r=dsapi/";
	/**
	 * Route prefix for the teachingV3 group, which the homework-member, student homework and exam
	 * score statistics paths use.
	 */
	private static final String TEACHINGV3 = "/index.php?r=teachingV3/";
	/**
	 * Route prefix for the esapi group; in this class only HTTP_CLASS_GETMEMBER uses it.
	 */
	private static final String WM_ESAPI = "/index.php?r=esapi/";
	/**
	 * Public, mutable and not final, so unlike the path constants it is not copied into callers at
	 * compile time; every reader sees its current value, including any reassignment made at run
	 * time.
	 */
	public static String APP_KRY = "YOUR_APP_KEY";
	/**
	 * Read once, when the class is first initialised, from the system property flparent.wm.url,
	 * with the default used if the property is unset; setting the property after that point does
	 * not change this field. Because the field is not final, code can still assign a new address
	 * directly.
	 */
	public static String IP = System.getProperty("flparent.wm.url", "http://host.example");// 服务器地址
	/**
	 * Public mutable flag with a default of false; nothing in this class reads or writes it after
	 * initialisation.
	 */
	public static boolean comment = false ;

	// 登录
	public static final String HTTP_WLOGIN = WM_PREFIX + "user/login";

	// 获取布置练习详情
	public static final String HTTP_SJOB_GETEXERCISEDETAIL = WM_PREFIX
			+ "sjob/getExerciseDetail";

	// 获取版本更新
	public static final String HTTP_system_getVersion = WM_PREFIX
			+ "system/getVersion";

	/**
	 * 图片详情查看
	 */
	public static final String HTTP_RESOURCE_IMAGEDETAIL = WM_PREFIX
			+ "resource/imageDetail";

	/**
	 * 视频详情查看
	 */
	public static final String HTTP_RESOURCE_VIDEODETAI = WM_PREFIX
			+ "resource/videoDetail";

	/**
	 * 推荐共享上传
	 */
	public static final String HTTP_RESOURCE_RECOMMEND = WM_PREFIX
			+ "resource/recommend";


	/**
	 * 识别证件上传
	 */
	public static final String HTTP_RESOURCE_RECOGNIZECARD = "/?r=card/recognizeImage";

	/**
	 * 获取年级和课程
	 */
	public static final String HTTP_RESOURCE_GETCOURSE= WM_PREFIX
			+ "resource/getCourse";
	

	/**
	 * 音频详情查看
	 */
	public static final String HTTP_RESOURCE_VOICEDETAIL = WM_PREFIX
			+ "resource/voiceDetail";

	/**
	 * 提交收藏
	 */
	public static final String HTTP_RESOURCE_FAVORITE = WM_PREFIX
			+ "resource/favorite";

	/**
	 * 提交评论
	 */
	public static final String HTTP_RESOURCE_COMMENT_ADD = WM_PREFIX
			+ "comment/add";

	/**
	 * 删除评论
	 */
	public static final String HTTP_RESOURCE_COMMENT_DEL = WM_PREFIX
			+ "comment/del";

	/**
	 * 评论列表
	 */
	public static final String HTTP_RESOURCE_COMMENT_LIST = WM_PREFIX
			+ "comment/list";
	/**
	 * 查询近期与指定用户的相关度
	 */
	public static final String HTTP_system_lastTag = WM_PREFIX
			+ "system/lastTag";

	/**
	 * 查询相关度
	 */
	public static final String HTTP_system_getRelevance = WM_PREFIX
			+ "system/getRelevance";

	/**
	 * 提交签到
	 */
	public static final String HTTP_SIGNIN = WM_PREFIX + "user/signin";

	/**
	 * 老师评价列表
	 */
	public static final String HTTP_job_teachAppraiseList = WM_PREFIX
			+ "job/teachAppraiseList";

	/**
	 * 获取班级成员
	 */
	public static final String HTTP_CLASS_GETMEMBER = WM_ESAPI
			+ "class/getMember";

	/**
	 * 读取科目版本列表
	 */
	public static final String HTTP_system_getTextbook = WM_PREFIX
			+ "system/getTextbook";
	/**
	 * 读取用户目录
	 */
	public static final String HTTP_user_getTextbook = WM_PREFIX
			+ "user/getTextbook";
	/**
	 * 读取用户目录下内容
	 */
	public static final String HTTP_user_getTextbookContent = WM_PREFIX
			+ "user/getTextbookContent";
	/**
	 * 设置用户目录
	 */
	public static final String HTTP_user_setTextbook = WM_PREFIX
			+ "user/setTextbook";

	/**
	 * 删除该用户当前目录
	 */
	public static final String HTTP_user_delTextbook = WM_PREFIX
			+ "user/delTextbook";

	/**
	 * 查看是否有该资源在学习库中
	 */
	public static final String HTTP_resource_getMyResource = WM_PREFIX
			+ "resource/getMyResource";
	/**
	 * 获取作业成员
	 */
	public static final String HTTP_homework_getMembersr = TEACHINGV3
			+ "homework/getMembers";
	/**
	 * 获取目录
	 */
	public static final String HTTP_resource_catalog = WM_PREFIX
			+ "resource/catalog";
	/**
	 * 组卷查询
	 */
	public static final String HTTP_resource_examDetail = WM_PREFIX
			+ "resource/examDetail";
	/**
	 * 资源搜索
	 */
	public static final String HTTP_resource_search = WM_PREFIX
			+ "resource/search";
	/**
	 * 一般提交试卷接口
	 */
	public static final String HTTP_sjob_submitExam2 = WM_PREFIX
			+ "sjob/submitExam2";

	/**
	 * 获取普通练习的详情
	 */
	public static final String HTTP_exam_detailTopic = WM_PREFIX
			+ "exam/detailTopic";

	// ----------------------------------错题相关-----------------------------------
	/**
	 * 查看错题概况总结(统计各教版，学段，科目下错题数)
	 */
	public static final String HTTP_wrong_situation = WM_PREFIX
			+ "wrong/situation";
	/**
	 * 错题列表
	 */
	public static final String HTTP_wrong_list = WM_PREFIX + "wrong/list";
	
	/**
	 * 学生端作业--列表
	 */
	public static final String HTTP_STUHOMEWORK_LIST = TEACHINGV3
			+ "stuhomework/list";
	
	/**
	 * 学生端作业--详情
	 */
	public static final String HTTP_STUHOMEWORK_DETAIL = TEACHINGV3
			+ "stuhomework/detail";
	
	/**
	 * 学生端作业--完成作业项
	 */
	public static final String HTTP_STUHOMEWORK_FINISHITEM = TEACHINGV3
			+ "stuhomework/finishItem";

	/**
	 * 错题分析
	 */
	public static final String HTTP_wrong_analysis = WM_PREFIX
			+ "wrong/analysis";
	/**
	 * 错题知识点练习
	 */
	public static final String HTTP_wrong_detail = WM_PREFIX + "wrong/detail";
	/**
	 * 错题复习
	 */
	public static final String HTTP_wrong_review = WM_PREFIX + "wrong/review";
	
	/**
	 * 考试成绩分布统计
	 */
	public static final String HTTP_stat_examScoreDistribution = TEACHINGV3
			+ "stat/examScoreDistribution";
}
