/*
 * Serializable result of a card submission, wrapped as data by SubmitExamDataTarrtion. It holds a
 * message and a status, the student id, the card metadata as a SubmitExamDataBean, a card path, a
 * version number, a blurry value and an ExamDataBean.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

public class SubmitExamDataRrata implements Serializable {
    private String msg;
    private int status;
    /**
     * Only studentID gets an empty-string default; msg, cardPath, cardInfo and exam start as null.
     */
    private String studentID = "";
    private SubmitExamDataBean cardInfo;
    private String cardPath;
    /**
     * An int kept apart from the String version inside cardInfo; nothing here keeps the two in
     * step.
     */
    private int versionNO;
    private int blurry;
    private ExamDataBean exam;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public SubmitExamDataBean getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(SubmitExamDataBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getCardPath() {
        return cardPath;
    }

    public void setCardPath(String cardPath) {
        this.cardPath = cardPath;
    }

    public int getVersionNO() {
        return versionNO;
    }

    public void setVersionNO(int versionNO) {
        this.versionNO = versionNO;
    }

    public int getBlurry() {
        return blurry;
    }

    public void setBlurry(int blurry) {
        this.blurry = blurry;
    }

    public ExamDataBean getExam() {
        return exam;
    }

    public void setExam(ExamDataBean exam) {
        this.exam = exam;
    }
}
