package com.app.baselib.bean;

/**
 * Vote event in a list; times use yyyy-MM-dd HH:mm:ss.
 */
public class VoteListItem {


    /**
     *
     id	string	id	无
     title	string 标题	无
     content	string 内容	无
     img	string 图片	无
     isShare	string  是否可进行分享 y/n	无
     shareUrl	string 下一页url	无
     */


    public String id;
    public String title;
    public String content;
    public String img;
    public String isOver;
    public String isShare;
    public String shareUrl;


    /**
     *  publishTime
     *   voteStartTime		投票开始时间 yyyy-MM-dd HH:mm:ss
     voteEndTime			投票结束时间 yyyy-MM-dd HH:mm:ss
     */
    public String publishTime;
    public String voteStartTime;
    public String voteEndTime;

}
