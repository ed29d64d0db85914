/*
 * Data holder for a student's parents. Each Parent carries a user id, a name and a relation code,
 * all read through getters except the public PARENT_USERID.
 */
package com.garnovo.flparent.jgim.bean;

import java.util.List;

/**
 * 学生信息接口返回的数据：学生的家长列表
 */
public class HomeWorkStudentBean {

    private List<Parent> PARENT;

    public List<Parent> getPARENT() {
        return PARENT;
    }

    /**
     * 学生的一位家长，RELATION 为与学生的关系代码（见 RelationUtils）
     */
    public static class Parent {
        public String PARENT_USERID;
        private String NAME;
        private int RELATION;

        public String getNAME() {
            return NAME;
        }

        public int getRELATION() {
            return RELATION;
        }
    }
}
