/*
 * Response envelope like DrumStatistics, but its response holds a list of DrumStatisticsBean
 * entries.
 */
package com.garnovo.flparent.activity.bean;

import java.util.List;

public class DrumStatisticsNew {
    public int code;
    public String msg;
    public List<DrumStatisticsBean> response;
}
