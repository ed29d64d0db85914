/*
 * Read-only response data with no setters or constructors, so each field keeps its Java default
 * (list null, id and name null, count 0) unless something writes the private fields directly.
 */
package com.garnovo.flparent.wrong_question.bean;

import java.util.List;

/**
 * 错题概况（wrong/situation的data）：有错题的科目和各科的错题数
 */
public class SubjectBean {

    private List<Subject> list;

    public List<Subject> getList() {
        return list;
    }

    public static class Subject {
        private String id;
        private String name;
        private int count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
