/*
 * Holds one review of an answer: the id of the answer it refers to, the reviewer's id, name and
 * photo URL, a score kept as text, a note, the review id, the review time and attached media.
 * Every field starts with a non-null default, so an unset review reads as zeros and empty strings,
 * and the accessors apply no validation.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Review of a homework answer. It implements Serializable, so a serialized CompleteBean
 * can hold a non-empty review list.
 */
public class CompleteScoreAnswer implements Serializable {
	private int FK_HOMEWORKANSWERID = 0;
	private int FK_USERID = 0;
	private String USERNAME = "";   //点评人
	private String USERPHOTOURL  ="";//头像
	/**
	 * The score is stored as a String, so it is shown as given and any numeric handling is left to
	 * the caller.
	 */
	private String SCORE = "";//成绩
	private String NOTE = "";
	private int HOMEWORKREVIEWID =0;//点评ID
	private String REVIEWTIME = "";//点评时间
	/**
	 * getMEDIA returns this live list, and setMEDIA replaces it without copying.
	 */
	private List<MediaBean> MEDIA =new ArrayList<MediaBean>();//媒体文件
	public int getFK_HOMEWORKANSWERID() {
		return FK_HOMEWORKANSWERID;
	}
	public int getHOMEWORKREVIEWID() {
		return HOMEWORKREVIEWID;
	}
	public void setHOMEWORKREVIEWID(int hOMEWORKREVIEWID) {
		HOMEWORKREVIEWID = hOMEWORKREVIEWID;
	}
	public void setFK_HOMEWORKANSWERID(int fK_HOMEWORKANSWERID) {
		FK_HOMEWORKANSWERID = fK_HOMEWORKANSWERID;
	}
	public int getFK_USERID() {
		return FK_USERID;
	}
	public void setFK_USERID(int fK_USERID) {
		FK_USERID = fK_USERID;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getUSERPHOTOURL() {
		return USERPHOTOURL;
	}
	public void setUSERPHOTOURL(String uSERPHOTOURL) {
		USERPHOTOURL = uSERPHOTOURL;
	}
	public String getSCORE() {
		return SCORE;
	}
	public void setSCORE(String sCORE) {
		SCORE = sCORE;
	}
	public String getNOTE() {
		return NOTE;
	}
	public void setNOTE(String nOTE) {
		NOTE = nOTE;
	}
	public String getREVIEWTIME() {
		return REVIEWTIME;
	}
	public void setREVIEWTIME(String rEVIEWTIME) {
		REVIEWTIME = rEVIEWTIME;
	}
	public List<MediaBean> getMEDIA() {
		return MEDIA;
	}
	public void setMEDIA(List<MediaBean> mEDIA) {
		MEDIA = mEDIA;
	}
}
