/*
 * Read-only response data holding one page of wrong questions and a separate total. There are no
 * setters, so unset fields stay null or 0, and getList may return null.
 */
package com.garnovo.flparent.wrong_question.bean;

import java.util.List;

/**
 * 错题列表（wrong/list的data）：总数和这一页的错题
 */
public class WrongQuestionListBean {

    private int total;
    private List<WrongQuestion> list;

    public int getTotal() {
        return total;
    }

    public List<WrongQuestion> getList() {
        return list;
    }

    /**
     * Each entry exposes only getters; time is kept as a String, so any date parsing or formatting
     * is left to the caller.
     */
    public static class WrongQuestion {
        private String id;
        /** 题目，HTML */
        private String content;
        /** 做错的次数 */
        private int wrongCount;
        /** 最近做错的时间 */
        private String time;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public String getTime() {
            return time;
        }
    }
}
