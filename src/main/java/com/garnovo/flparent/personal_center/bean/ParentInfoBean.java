/*
 * Serializable holder for a parent's profile; the string fields start empty rather than null, the
 * two int codes read 0 when never set, and STUDENTUSERID stays null until assigned.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 家长信息
 */
public class ParentInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 姓名 */
	private String NAME = "";
	/** 手机号 */
	private String PHONE = "";
	/** 邮箱 */
	private String EMAIL = "";
	/** 与学生的关系 0:妈妈 1:爸爸 ... */
	private int RELATION;
	/** 性别 */
	private int SEX;
	/** 关联的学生用户ID */
	public String STUDENTUSERID;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getPHONE() {
		return PHONE;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}

	public int getRELATION() {
		return RELATION;
	}

	public int getSEX() {
		return SEX;
	}
}
