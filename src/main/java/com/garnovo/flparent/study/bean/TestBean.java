/*
 * Holds one published test paper: its id, title, publisher, publish time, list of subjects and
 * read flag. Subject is an inner, non-static class, so each Subject is tied to an enclosing
 * TestBean.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.List;

public class TestBean implements Serializable {

	/**
	 * Fixed at 1L so serialized instances stay readable after recompiling, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String QUESTIONID;// 试卷Id
	private String QUESTIONNAME = "";// 试卷标题
	private String FK_USERID;// 试卷发布人ID
	private String FK_USERNAME = "";// 试卷发布人姓名
	private String PUBLISHTIME = "";// 时间
	/**
	 * Null until setSUBJECT is called; unlike the string fields, it gets no default.
	 */
	private List<Subject> SUBJECT;
	/**
	 * As an int it defaults to 0, so an unset bean reads as unread.
	 */
	private int ISREAD;// 0 未读 1 已读
	

	public String getQUESTIONID() {
		return QUESTIONID;
	}

	public void setQUESTIONID(String qUESTIONID) {
		QUESTIONID = qUESTIONID;
	}

	public String getQUESTIONNAME() {
		return QUESTIONNAME;
	}

	public void setQUESTIONNAME(String qUESTIONNAME) {
		QUESTIONNAME = qUESTIONNAME;
	}

	public String getFK_USERID() {
		return FK_USERID;
	}

	public void setFK_USERID(String fK_USERID) {
		FK_USERID = fK_USERID;
	}

	public String getFK_USERNAME() {
		return FK_USERNAME;
	}

	public void setFK_USERNAME(String fK_USERNAME) {
		FK_USERNAME = fK_USERNAME;
	}

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
	}

	public List<Subject> getSUBJECT() {
		return SUBJECT;
	}

	public void setSUBJECT(List<Subject> sUBJECT) {
		SUBJECT = sUBJECT;
	}

	/**
	 * As an inner class, a Subject needs an enclosing TestBean to be created. When a Subject is
	 * serialized, that TestBean is written out with it.
	 */
	public class Subject implements Serializable {
		private static final long serialVersionUID = 1L;
		private String SUBJECTID;// 学科id
		private String SUBJECTNAME;// 学科名称

		public String getSUBJECTID() {
			return SUBJECTID;
		}

		public void setSUBJECTID(String sUBJECTID) {
			SUBJECTID = sUBJECTID;
		}

		public String getSUBJECTNAME() {
			return SUBJECTNAME;
		}

		public void setSUBJECTNAME(String sUBJECTNAME) {
			SUBJECTNAME = sUBJECTNAME;
		}

	}

	public int getISREAD() {
		return ISREAD;
	}

	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}

}
