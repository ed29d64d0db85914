/*
 * Serializable pair of a float amount and an int flag, both 0 until set, matching GetIntegralBean
 * field for field.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**<p>
 * 获得积分
 */
public class IntegralResultBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 用户获得积分
     */
    private float ADDINTEGRATION;
    /**
     * 是否达到上限
     */
    private int ISFULL;

    /**
     * Stored as float, so values keep about seven significant digits, while IntegralBean holds its
     * amount as a double.
     */
    public float getADDINTEGRATION()
    {
        return ADDINTEGRATION;
    }

    public void setADDINTEGRATION(float aDDINTEGRATION)
    {
        ADDINTEGRATION = aDDINTEGRATION;
    }

    public int getISFULL()
    {
        return ISFULL;
    }

    public void setISFULL(int iSFULL)
    {
        ISFULL = iSFULL;
    }
}
