/*
 * Serializable pair of a rule name and a double score.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 积分获取规则
 */
public class IntegralsRuleBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 积分类型名称
     */
    private String NAME = "";

    /**
     * 积分分值
     */
    private double SCORE;

    /**
     * Returns an empty string until set because NAME starts as ""; SCORE reads 0.0 until set.
     */
    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String nAME)
    {
        NAME = nAME;
    }

    public double getSCORE()
    {
        return SCORE;
    }

    public void setSCORE(double sCORE)
    {
        SCORE = sCORE;
    }
}
