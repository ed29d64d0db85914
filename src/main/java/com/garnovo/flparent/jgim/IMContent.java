/*
 * Constants shared by the chat screens: relative storage folder paths, the Intent extra keys that
 * IMChatActivity.launch writes and getIntentData reads back, and the JMessage app key values.
 */
package com.garnovo.flparent.jgim;

public interface IMContent {
	
	public final String FILE_DIR = "sdcard/JChatDemo/recvFiles/";
	public final String PICTURE_DIR = "sdcard/JChatDemo/pictures/";
	public final String VIDEO_DIR = "sdcard/JChatDemo/sendFiles/";
	public final String CONV_TITLE = "conv_title";
	/**
	 * Sender and receiver must both use this constant, or the extra reads back as null.
	 */
	public final String TARGET_ID = "targetId";
	public final String TARGET_APP_KEY = "targetAppKey";
	public final String GROUP_ID = "groupId";
	public final String DRAFT = "draft";
	public final String ATUSER = "atuser";
	public final String IM_TYPE = "im_type";
	
	/**
	 *极光Appkey
	 */
	public final String Parent_appkye = "YOUR_PARENT_APP_KEY";
    public final String Teacher_appkye = "YOUR_TEACHER_APP_KEY";


}
