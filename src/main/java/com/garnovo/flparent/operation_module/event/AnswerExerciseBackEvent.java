/*
 * Serializable event that carries either a bare committed signal or a list of exercises.
 */
package com.garnovo.flparent.operation_module.event;

import com.garnovo.flparent.operation_module.bean.ExamDetailBean;

import java.io.Serializable;
import java.util.List;

public class AnswerExerciseBackEvent implements Serializable {
    private boolean isCommitted = true;
    private List<ExamDetailBean.Exercise> listExercise;

    public AnswerExerciseBackEvent(){}

    /**
     * Passing a list marks the event uncommitted; the no-argument constructor keeps isCommitted
     * true and leaves the list null.
     */
    public AnswerExerciseBackEvent(List<ExamDetailBean.Exercise> listExercise){
        isCommitted = false;
        this.listExercise = listExercise;
    }

    public boolean isCommitted(){
        return this.isCommitted;
    }

    public List<ExamDetailBean.Exercise> getListExercise(){
        return this.listExercise;
    }
}
