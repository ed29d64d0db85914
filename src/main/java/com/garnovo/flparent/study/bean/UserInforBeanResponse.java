package com.garnovo.flparent.study.bean;

/**
 * Not Serializable. The fields are public and are read directly.
 */
public class UserInforBeanResponse {
	public User response;

	/**
	 * Fields shared by all three roles. Every subclass is non-static, so each instance is tied to
	 * an outer UserInforBeanResponse.
	 */
	public class BaseUserInfo {
		public String FK_USERID;
		public String NAME;// 名称
		public String ACCOUNTNAME;// 登录账号
		public String PHONE;// "手机号码",
		public String BIRTHDAY;// 出生日期"
		public String GENDER;// 性别 0 女 1 男"
		public String PHOTOURL;// "图片地址",
		public String ADDRESS;// "住址"

	}

	/**
	 * Holds the three role slots. Each one stays null unless that role's data is filled in.
	 */
	public class User {
		public TeacherUser teacher;
		public ParentUser parent;
		public StudentUser student;
	}

	/**
	 * Teacher profile. USERTYPE starts at 0 for a teacher even when the data never sets it.
	 */
	public class TeacherUser extends BaseUserInfo {
		public int USERTYPE = 0;// 老师 0
		public int ORGANIZATIONID;// 机构ID
		public String ORGANIZATIONNAME;// 机构名称
		public int ORGANIZATIONTYPE;// 机构属性 1 幼儿园 2 小学 3 初中 4,中学,5 大学 6 校外机构
		public String DUTIES;// 职务
		public String THETITLE;// 职称
		public String RECORDSCHOOLING;// 学历
		public String OFSCHOOLAGE;// 教龄
		public String GRADUATIONSCHOOL;// 毕业学校

	}

	public class StudentUser  extends BaseUserInfo {
		public String ENROLLTIME;// 入学时间
		public String FK_CLASSID;// 班级Id
		public String CLASSNAME;// 班级名称
		public String GRADUATEDSCHOOL;// 毕业学校
		public String CODE;

	}

	public class ParentUser  extends BaseUserInfo {
		public String PKULOGIN;// 北大金三角登录账号
		public String WATCHREGISTER;// 手表注册号

	}
}
