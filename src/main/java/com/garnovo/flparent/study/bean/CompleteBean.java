/*
 * Serializable record of a completed homework: subject, content, publish time, late finish time,
 * attached media, the submitted answer and its reviews. Strings and the media list start with
 * non-null defaults, while answer and review stay null until they are set. The review list is
 * public, so it can be reached directly as well as through its getter and setter.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已完成
 */
public class CompleteBean implements Serializable {

	private int HOMEWORKID = 0;  //作业id
	private int SUBJECTID = 0;   //学科ID
	private String SUBJECTNAME = "";
	private String HOMEWORKCONTENT = ""; //作业内容
	private String PUBLISHTIME = "";     //发布时间
	/**
	 * The getter hands out this same list, and the setter stores the given list without copying
	 * it.
	 */
	private List<MediaBean> MEDIA = new ArrayList<MediaBean>();
	/**
	 * Null until setAnswer is called; CompleteAnswer is Serializable, so it is written out along
	 * with this object.
	 */
	private CompleteAnswer answer;
	/**
	 * Unlike MEDIA, this list starts null, so callers must check it before iterating.
	 */
	public List<CompleteScoreAnswer> review;

	private String LATEFINISHTIME = "";  //过期时间


	public String getLATEFINISHTIME() {
		return LATEFINISHTIME;
	}

	public void setLATEFINISHTIME(String lATEFINISHTIME) {
		LATEFINISHTIME = lATEFINISHTIME;
	}

	public int getHOMEWORKID() {
		return HOMEWORKID;
	}

	public void setHOMEWORKID(int hOMEWORKID) {
		HOMEWORKID = hOMEWORKID;
	}

	public int getSUBJECTID() {
		return SUBJECTID;
	}

	public void setSUBJECTID(int sUBJECTID) {
		SUBJECTID = sUBJECTID;
	}

	public String getSUBJECTNAME() {
		return SUBJECTNAME;
	}

	public void setSUBJECTNAME(String sUBJECTNAME) {
		SUBJECTNAME = sUBJECTNAME;
	}

	public String getHOMEWORKCONTENT() {
		return HOMEWORKCONTENT;
	}

	public void setHOMEWORKCONTENT(String hOMEWORKCONTENT) {
		HOMEWORKCONTENT = hOMEWORKCONTENT;
	}

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
	}

	public List<MediaBean> getMEDIA() {
		return MEDIA;
	}

	public void setMEDIA(List<MediaBean> mEDIA) {
		MEDIA = mEDIA;
	}

	public CompleteAnswer getAnswer() {
		return answer;
	}

	public void setAnswer(CompleteAnswer answer) {
		this.answer = answer;
	}

	public List<CompleteScoreAnswer> getReview() {
		return review;
	}

	public void setReview(List<CompleteScoreAnswer> review) {
		this.review = review;
	}

}
