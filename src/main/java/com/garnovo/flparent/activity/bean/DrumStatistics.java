/*
 * Response envelope with a status code, a message and one DrumStatisticsBean of counts.
 */
package com.garnovo.flparent.activity.bean;

public class DrumStatistics {
	
	public int code;
	public String msg;
	public DrumStatisticsBean response;

}
