/*
 * Serializable record of one submitted homework answer: homework, user and answer ids, the
 * uploader's name and photo URL, the text, the completion time and attached media. Every field
 * starts non-null, with zeros, empty strings and an empty list, so readers need no null checks
 * unless a setter is given null.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields makes older serialized copies unreadable.
 */
public class CompleteAnswer implements Serializable{
	private int FK_HOMEWORKID = 0;  //作业ID
	private int FK_USERID = 0;      //用户ID
	private int HOMEWORKANSWERID = 0;
	private String USERNAME = "";
	private String USERPHOTOURL  ="";//上传者头像
	private String ANSWERCONTENT = "";
	private String ANSWERCOMPLETEDTIME = "";
	/**
	 * getMEDIA returns this same list, so changes through it alter this object, and setMEDIA
	 * replaces the reference without copying.
	 */
	private List<MediaBean> MEDIA =new ArrayList<MediaBean>();
	
	
	public int getFK_HOMEWORKID() {
		return FK_HOMEWORKID;
	}
	public int getHOMEWORKANSWERID() {
		return HOMEWORKANSWERID;
	}
	public void setHOMEWORKANSWERID(int hOMEWORKANSWERID) {
		HOMEWORKANSWERID = hOMEWORKANSWERID;
	}
	public void setFK_HOMEWORKID(int fK_HOMEWORKID) {
		FK_HOMEWORKID = fK_HOMEWORKID;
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
	public String getANSWERCONTENT() {
		return ANSWERCONTENT;
	}
	public void setANSWERCONTENT(String aNSWERCONTENT) {
		ANSWERCONTENT = aNSWERCONTENT;
	}
	public String getANSWERCOMPLETEDTIME() {
		return ANSWERCOMPLETEDTIME;
	}
	public void setANSWERCOMPLETEDTIME(String aNSWERCOMPLETEDTIME) {
		ANSWERCOMPLETEDTIME = aNSWERCOMPLETEDTIME;
	}
	public List<MediaBean> getMEDIA() {
		return MEDIA;
	}
	public void setMEDIA(List<MediaBean> mEDIA) {
		MEDIA = mEDIA;
	}
	
}
