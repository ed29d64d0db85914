/*
 * Holds one notice: its ids, publisher details, title, content, publish time, read flag,
 * department and attached media, each behind a plain getter and setter. Every field except
 * FK_USERID starts with a non-null default, so an unfilled bean reads as -1, an empty string or an
 * empty list rather than null.
 */
package com.garnovo.flparent.study.bean;

import com.garnovo.flparent.activity.bean.NetworkFileBean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class NoticeBean implements Serializable {

	/**
	 * Starting at -1 rather than 0 lets a bean whose ids were never set be told apart from a real
	 * id of 0.
	 */
	private int NOTICEID = -1;
	private int NOTICEUSERID = -1;
	private String FK_USERID;
	private String USERNAME = "";
	private String PHOTOURL = "";
	private String NOTICETITLE = "";//公告标题
	private String NOTICECONTENT = "";//公告内容
	private String PUBLISHTIME = "";//公告发布要时间
	/**
	 * Starts at -1, which stays distinct from any read state a setter later stores.
	 */
	private int ISREAD = -1;//消息是否已读
	private String PUBLISHDEPT = "";
	/**
	 * Starts as an empty list, so getMEDIA can be iterated without a null check until setMEDIA
	 * stores another list, which may be null.
	 */
	private List<NetworkFileBean> MEDIA = new LinkedList<NetworkFileBean>();//公告资源地址

	public int getNOTICEID() {
		return NOTICEID;
	}

	public void setNOTICEID(int nOTICEID) {
		NOTICEID = nOTICEID;
	}

	public String getFK_USERID() {
		return FK_USERID;
	}

	public void setFK_USERID(String fK_USERID) {
		FK_USERID = fK_USERID;
	}

	public int getNOTICEUSERID() {
		return NOTICEUSERID;
	}

	public void setNOTICEUSERID(int nOTICEUSERID) {
		NOTICEUSERID = nOTICEUSERID;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public void setPHOTOURL(String pHOTOURL) {
		PHOTOURL = pHOTOURL;
	}

	public String getNOTICETITLE() {
		return NOTICETITLE;
	}

	public void setNOTICETITLE(String nOTICETITLE) {
		NOTICETITLE = nOTICETITLE;
	}

	public String getNOTICECONTENT() {
		return NOTICECONTENT;
	}

	public void setNOTICECONTENT(String nOTICECONTENT) {
		NOTICECONTENT = nOTICECONTENT;
	}

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
	}

	public int getISREAD() {
		return ISREAD;
	}

	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned list change this bean.
	 */
	public List<NetworkFileBean> getMEDIA() {
		return MEDIA;
	}

	public void setMEDIA(List<NetworkFileBean> mEDIA) {
		MEDIA = mEDIA;
	}

	public String getPUBLISHDEPT() {
		return PUBLISHDEPT;
	}

	public void setPUBLISHDEPT(String pUBLISHDEPT) {
		PUBLISHDEPT = pUBLISHDEPT;
	}

}
