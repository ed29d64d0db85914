/*
 * Serializable holder for a reply's numeric code and message.
 */
package com.garnovo.flparent.utils.http;

import java.io.Serializable;

public class HttpBean implements Serializable{
	public int code;
	public String msg;
}
