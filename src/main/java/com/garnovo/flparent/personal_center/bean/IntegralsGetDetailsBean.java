/*
 * Serializable record of one score entry: an int id, a rule name, a double amount, a date string
 * and a total kept as text.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**
 * 积分获取详情
 */
public class IntegralsGetDetailsBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int ID;

    private String RULENAME;

    private double INTEGRAL;

    /**
     * REVDATE and TOTAL start as empty strings, so their getters return "" rather than null until
     * set, while RULENAME has no initializer and reads null.
     */
    private String REVDATE = "";

    private String TOTAL = "";

    public int getID()
    {
        return ID;
    }

    public void setID(int iD)
    {
        ID = iD;
    }

    public double getINTEGRAL()
    {
        return INTEGRAL;
    }

    public void setINTEGRAL(double iNTEGRAL)
    {
        INTEGRAL = iNTEGRAL;
    }

    public String getREVDATE()
    {
        return REVDATE;
    }

    public void setREVDATE(String rEVDATE)
    {
        REVDATE = rEVDATE;
    }

    public String getRULENAME()
    {
        return RULENAME;
    }

    public void setRULENAME(String rULENAME)
    {
        RULENAME = rULENAME;
    }

    public String getTOTAL()
    {
        return TOTAL;
    }

    public void setTOTAL(String tOTAL)
    {
        TOTAL = tOTAL;
    }
}
