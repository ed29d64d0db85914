/*
 * One vote event: banner, title, content, count and share flags, all kept as Strings, with its
 * entries in list.
 */
package com.app.baselib.bean;

import java.util.List;

public class VoteInfo {

    /**
     * title : 花儿节目
     * content : 花儿娱乐节目语音投票赛
     * isShare： y/n  是否可进行分享
     * shareUrl：下一页url
     */

    public String bannerImg;
    public String title;
    public String content;
    public String num;
    public String isOver;
    public String isShare;
    public String shareUrl;
    public String img;

    public List<VoteInfoItem> list;
}
