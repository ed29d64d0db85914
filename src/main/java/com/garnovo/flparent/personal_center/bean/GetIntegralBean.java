/*
 * Serializable pair of a float amount and an int flag, both 0 until set; IntegralResultBean has
 * the same fields and serialVersionUID but is a separate type.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

/**<p>
 * 获得积分
 */
public class GetIntegralBean implements Serializable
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

    public float getADDINTEGRATION()
    {
        return ADDINTEGRATION;
    }

    public void setADDINTEGRATION(float aDDINTEGRATION)
    {
        ADDINTEGRATION = aDDINTEGRATION;
    }

    /**
     * Kept as a raw int rather than a boolean; no values are checked.
     */
    public int getISFULL()
    {
        return ISFULL;
    }

    public void setISFULL(int iSFULL)
    {
        ISFULL = iSFULL;
    }

}
