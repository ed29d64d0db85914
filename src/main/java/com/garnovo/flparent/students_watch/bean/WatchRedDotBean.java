/*
 * Counts unread items in three categories and sums them for a total, plus a separate state value
 * that starts at -1.
 */
package com.garnovo.flparent.students_watch.bean;

public class WatchRedDotBean {
    private int wristNum = 0;//手环信息
    private int fenceNum = 0;//围栏信息
    private int helpNum = 0;//救援信息
    private int wristState = -1;//手环信息有未处理信息  根据状态红点显示颜色判定

    public int getWristNum() {
        return wristNum;
    }

    public void setWristNum(int wristNum) {
        this.wristNum = wristNum;
    }

    public int getFenceNum() {
        return fenceNum;
    }

    public void setFenceNum(int fenceNum) {
        this.fenceNum = fenceNum;
    }

    public int getHelpNum() {
        return helpNum;
    }

    public void setHelpNum(int helpNum) {
        this.helpNum = helpNum;
    }

    /**
     * Increments by one with no upper bound; the setters are the only way to reset a count.
     */
    public void addHelpNum() {
        helpNum++;
    }

    public void addWristNum() {
        wristNum++;
    }

    public void addFenceNum() {
        fenceNum++;
    }

    /**
     * Sum of the three counters, so 2 wrist, 1 fence and 0 help give 3; wristState is not
     * included.
     */
    public int getAllNum() {
        return wristNum + fenceNum + helpNum;
    }

    /**
     * 手表信息的回应状态
     */
    public int getWristState() {
        return wristState;
    }

    public void setWristState(int wristState) {
        this.wristState = wristState;
    }
}
