/*
 * Serializable record of one card's metadata, held as cardInfo inside SubmitExamDataRrata: numeric
 * card and page fields, a long date, exercise counts, an Extra object, a version string, and an
 * exam id and title. Every member is a plain field with a getter and setter, and nothing is
 * computed or checked. Pairs such as currentPage against pageCount, or exerciseCount against
 * exerciseTotal, stay consistent only if whoever fills the object keeps them so.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

public class SubmitExamDataBean implements Serializable {
    /**
     * The int fields default to 0 when never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int belong;
    private int cardType;
    private String cardnum;
    private int currentPage;
    /**
     * Held as a long, unlike the other numeric fields, so it can carry values beyond the int
     * range.
     */
    private long date;
    private int exerciseCount;
    private int exerciseTotal;
    /**
     * Extra is not imported, so it resolves to a type named Extra in this package.
     */
    private Extra extra;
    private int no;
    private int pageCount;
    private int recognizerNo;
    private String version;
    /**
     * eid and examTitle start as empty strings, while cardnum and version start as null.
     */
    private String eid = "";
    private String examTitle = "";

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public int getRecognizerNo() {
        return recognizerNo;
    }

    public void setRecognizerNo(int recognizerNo) {
        this.recognizerNo = recognizerNo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getExerciseTotal() {
        return exerciseTotal;
    }

    public void setExerciseTotal(int exerciseTotal) {
        this.exerciseTotal = exerciseTotal;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }
}
