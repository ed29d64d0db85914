/*
 * Serializable holder of a single double value, 0.0 until set; with no declared serialVersionUID,
 * Java computes one from the class shape.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

public class IntegralBean implements Serializable
{

    private double INTEGRATION;

    public double getINTEGRATION()
    {
        return INTEGRATION;
    }

    public void setINTEGRATION(double iNTEGRATION)
    {
        INTEGRATION = iNTEGRATION;
    }

}
