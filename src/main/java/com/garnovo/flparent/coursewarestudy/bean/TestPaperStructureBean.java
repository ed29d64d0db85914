package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷结构 (resource/examDetail): the exam's question types, each with its questions in order.
 */
public class TestPaperStructureBean implements Serializable {

    private String title;
    private List<ExamType> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ExamType> getList() {
        return list;
    }

    public void setList(List<ExamType> list) {
        this.list = list;
    }

    /**
     * A question type (e.g. 选择题) and its questions.
     */
    public static class ExamType implements Serializable {

        private String name;
        /**
         * Order matters: a question's number is its place in this list, so sorting or filtering
         * would renumber the questions.
         */
        private List<QuestionNumber> listQuests;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<QuestionNumber> getListQuests() {
            return listQuests;
        }

        public void setListQuests(List<QuestionNumber> listQuests) {
            this.listQuests = listQuests;
        }

    }

    /**
     * One question; its number is its place in the list.
     */
    public static class QuestionNumber implements Serializable {

        /**
         * The question's id, not its number. The number comes from its position in listQuests.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }

}
