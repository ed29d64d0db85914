package com.garnovo.flparent.db;

/**
 * SQLite 表名与字段名
 */
public class SqlCase {
	/**
	 *ID 
	 */
	public static final String ID = "ID";
	/**
	 * 用户ID
	 */
	public static final String USERID = "FK_USERID";
	/**
	 * Colors
	 */
	public static final String Colors = "Colors";
	/**
	 * 颜色值
	 */
	public static final String COLORS = "COLORS";
	
	/**
	 * Banned
	 */
	public static final String BANNED = "BANNED";
	/**
	 * 禁分时(秒)
	 */
	public static final String BANNED_ITME = "BANNED_ITME";
	/**
	 *  禁分时时间
	 */
	public static final String BANNED_DATE_ITME = "BANNED_DATE_ITME";
	/**
	 *群ID 
	 */
	public static final String BANNED_GROUP_ID = "BANNED_GROUP_ID";

}
