package com.app.baselib.bean;

/**
 * Vote entry row, adding image and share fields to VoteDetails.
 */
public class VoteDetailsItemBean {

    /**
     * isOver : y
     * isVote : n
     * cnt : 0
     * name : 魔术学生2
     * orgName : 机构2
     * synopsis : 大帅哥
     * surplusNum : 32
     * signUpid : e89af743cc514b8099df391934364754
     * img ： 图片
     * isShare： y/n  是否可进行分享
     * shareUrl：下一页url
     */

    public String isOver;
    public String isVote;
    public String cnt;
    public String name;
    public String orgName;
    public String synopsis;
    public String surplusNum;
    public String signUpid;
    public String img;

    /**
     * isShare holds y or n; shareUrl opens the next page.
     */
    public String isShare;
    public String shareUrl;
    public String url;

}
