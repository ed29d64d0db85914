package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 练习详情 (sjob/getExerciseDetail): the exercises of an exam in order.
 */
public class ExamDetailBean implements Serializable {

    /**
     * Null when the reply has no list; the answer card then shows its empty state. The order here
     * sets the cell numbers.
     */
    private List<Exercise> list;

    public List<Exercise> getList() {
        return list;
    }

    public void setList(List<Exercise> list) {
        this.list = list;
    }

    /**
     * One exercise: its id, its content (HTML), and the answer given so far as text and as the
     * server path of a hand-drawn picture; null when not answered.
     */
    public static class Exercise implements Serializable {

        /**
         * Answers in sjob/submitExam2 and drawing events are matched to the exercise by this id.
         */
        private String id;
        private String content;
        private String answer;
        /**
         * A drawn picture alone counts as answered, on the answer card and on the answering page.
         */
        private String answerPic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswerPic() {
            return answerPic;
        }

        public void setAnswerPic(String answerPic) {
            this.answerPic = answerPic;
        }

    }

}
