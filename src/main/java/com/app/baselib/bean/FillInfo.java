/*
 * Holds one fill-in form: its ids, title, remark, creator, time strings kept as text, an int
 * status and the field entries in fillFieldList.
 */
package com.app.baselib.bean;

import java.util.List;

public class FillInfo {

    /**
     * createTime : 2018-05-09 18:11:54
     * lastUpdateTime : 2018-05-09 18:11:54
     * remark : 测试
     * title : 30508001期测试
     * endTime : 2018-05-09 18:11:54
     * status : 1
     */


    public String id;
    public String orgid;
    public String gradeid;
    public String title;
    public String remark;
    public String createUserid;
    public String creater;
    public String endTime;
    public String createTime;
    public String lastUpdateTime;
    public int status;
    public List<FillInfoItem> fillFieldList;

    /**
     * Prints only id, title, remark and the field list; FillInfoItem has no toString of its own,
     * so each list entry appears as a class name and hash.
     */
    @Override
    public String toString() {
        return "FillInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", remark='" + remark + '\'' +
                ", fillFieldList=" + fillFieldList +
                '}';
    }
}
