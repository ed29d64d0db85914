/*
 * Data holder for one course ranking entry: whose it is, what was published and when, how many
 * resources it has and how many were completed, plus a list of per-rank items. Counts are boxed
 * Integers, so any of them may be null when never set. The getters return the stored references as
 * they are.
 */
package com.garnovo.flparent.parent_school.bean;

import java.util.List;

public class CourseRankBean {

    /**
     * Passed to UserInfo.getStudentNameById by CourseRankingAdapter to show a student name.
     */
    private String studentid;
    private String publishName;
    private Integer studentCount;
    private Integer resrouceCount;
    private Integer totalCompleteCount;
    private String publishTime;
    /**
     * Shown next to totalCompleteCount in both ranking adapters' rows.
     */
    private Integer myCompleteCount;
    private List<CourseRankItemBean> ranks;

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public Integer getMyCompleteCount() {
        return myCompleteCount;
    }

    public void setMyCompleteCount(Integer myCompleteCount) {
        this.myCompleteCount = myCompleteCount;
    }

    public String getPublishName() {
        return publishName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(Integer studentCount) {
        this.studentCount = studentCount;
    }

    public Integer getResrouceCount() {
        return resrouceCount;
    }

    public void setResrouceCount(Integer resrouceCount) {
        this.resrouceCount = resrouceCount;
    }

    public Integer getTotalCompleteCount() {
        return totalCompleteCount;
    }

    public void setTotalCompleteCount(Integer totalCompleteCount) {
        this.totalCompleteCount = totalCompleteCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public List<CourseRankItemBean> getRanks() {
        return ranks;
    }

    public void setRanks(List<CourseRankItemBean> ranks) {
        this.ranks = ranks;
    }
}
