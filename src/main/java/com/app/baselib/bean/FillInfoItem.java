package com.app.baselib.bean;

import java.util.List;

/**
 * One form field; flags such as isMandatory hold yes or no strings.
 */
public class FillInfoItem {

    /**
     * isMandatory : yes
     * fieldid : b61f38d94205
     * fieldName : 身高
     * ordNo : 1
     * content  : 请简述你的奋斗史
     * isOptions : yes
     * fieldVal : 请选择性别
     * isRestrict : no
     * remark : 说明
     */

    public int itemType = 0;
    public String isMandatory;
    public String fieldid;
    public String fieldName;
    public int ordNo;
    public String content;
    public String isOptions;
    public List<String> fieldAppValList;
    public List<ChoiceFillInBean> fieldValList;
    public String fieldVal;
    public List<ChoiceFillInBean> contentList;
    public String isRestrict;
    public String remark;
    public String id;
    public String indexid;

}
