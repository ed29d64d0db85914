package com.app.baselib.bean;

/**
 * One entrant's vote details; counts such as cnt stay strings.
 */
public class VoteDetails {

    /**
     * isOver : y
     * isVote : n
     * cnt : 0
     * name : 魔术学生2
     * orgName : 机构2
     * synopsis : 大帅哥
     * surplusNum : 32
     * signUpid : e89af743cc514b8099df391934364754
     */

    public String isOver;
    public String isVote;
    public String cnt;
    public String name;
    public String orgName;
    public String synopsis;
    public String surplusNum;
    public String signUpid;
    public String url;

}
