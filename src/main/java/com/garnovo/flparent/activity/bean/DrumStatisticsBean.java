/*
 * Carries one user's counts of notices, homework, leave requests and sign-ins, plus the user id
 * and a ds_id, through plain getters and setters.
 */
package com.garnovo.flparent.activity.bean;

public class DrumStatisticsBean {

	private int NOTICENUM;//通知
	private int HOMEWORKNUM;//回家作业
	private int LEAVENUM;//请假
	private int COUNTNUM; //签到
	private String USERID;
	/**
	 * Every int field reads 0 until set, so a missing count shows as zero rather than as absent.
	 */
	private int ds_id;

	/**
	 * Builds an empty bean whose fields are then filled through the setters.
	 */
	public DrumStatisticsBean() {
	}

	public int getDs_id() {
		return ds_id;
	}

	public void setDs_id(int ds_id) {
		this.ds_id = ds_id;
	}

	public int getNOTICENUM() {
		return NOTICENUM;
	}

	public void setNOTICENUM(int nOTICENUM) {
		this.NOTICENUM = nOTICENUM;
	}

	public int getHOMEWORKNUM() {
		return HOMEWORKNUM;
	}

	public void setHOMEWORKNUM(int hOMEWORKNUM) {
		this.HOMEWORKNUM = hOMEWORKNUM;
	}

	public int getLEAVENUM() {
		return LEAVENUM;
	}

	public void setLEAVENUM(int lEAVENUM) {
		this.LEAVENUM = lEAVENUM;
	}

	public int getCOUNTNUM() {
		return COUNTNUM;
	}

	public void setCOUNTNUM(int cOUNTNUM) {
		this.COUNTNUM = cOUNTNUM;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		this.USERID = uSERID;
	}
}
