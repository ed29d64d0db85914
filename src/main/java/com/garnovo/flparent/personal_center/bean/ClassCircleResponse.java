package com.garnovo.flparent.personal_center.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈 ClassDynamic 实体类
 */
public class ClassCircleResponse
{
    /**未读条数*/
    public int NOTREADSUM = 0;

    /**班级动态集合*/
    public List<ClassDynamicBean> CLASSDYNAMIC = new ArrayList<ClassDynamicBean>();
}
