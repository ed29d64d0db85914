package com.app.baselib.bean;

/**
 * Summary row of a fill-in form; status and times stay strings.
 */
public class FillInItem {

    /**
     * status : 1
     * title : 30051511期考试
     * endTime : 2018-05-08 17:31:06
     * type : 学生信息
     * publishTime : 2018-05-05 00:00:00
     */

    public String indexid;
    public String status;
    public String title;
    public String endTime;
    public String type;
    public String publishTime;
}
