/*
 * Plain serializable holder for the score figures, kept as the strings received so the screen
 * shows them without number formatting.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * 考试成绩分布统计 (stat/examScoreDistribution) of one student's exam: his score, the full score, and
 * the class's average and highest score.
 */
public class ExamScoreDistributionBean implements Serializable {

    /**
     * A field missing from the reply stays null.
     */
    private String score;
    private String totalScore;
    private String avgScore;
    private String maxScore;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }
}
