/*
 * Named integer codes; HttpRunnme accepts 200 and 201 as success for both the HTTP status and a
 * reply's JSON code field, and requires 200 for a token refresh.
 */
package com.garnovo.flparent.utils.http;

/**
 * Http码
 * 
 *
 */
public   class EventCode {
	public static final int HTTP_CODE_ZERO = 0;
	public static final int HTTP_CODE_NEO = 1;
	public static final int HTTP_CODE_TWO = 2;
	public static final int HTTP_CODE_THREE = 3;
	public static final int HTTP_CODE_FOUR = 4;
	public static final int HTTP_CODE_FIVE = 5; 
	public static final int HTTP_CODE_SIX = 6;
	public static final int HTTP_CODE_SEVEN = 7;
	public static final int HTTP_CODE_EIGHT = 8;
	public static final int HTTP_CODE_NINE = 9;
	public static final int HTTP_CODE_TWOHUNDRED = 200;
	public static final int HTTP_CODE_TWOHUNDRED_AND_ONE = 201;
}
