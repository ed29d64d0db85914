package com.app.baselib.bean;

/**
 * Entrant row; itemType defaults to 1 for adapter view types.
 */
public class VoteInfoItem {

    /**
     *
     *             signUpid 报名id
     *             img	string 图片
     *             orgName	string 机构名/学校
     *             name	string 名字
     *             cnt	int 票数
     *             isVote	String 是否可投票
     */
    public int itemType = 1;
    public String signUpid;
    public String img;
    public String orgName;
    public String name;
    public String cnt;
    public String isVote;
}
