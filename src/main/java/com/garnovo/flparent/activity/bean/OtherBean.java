/*
 * Holds an extra points amount as a double and an ISFULL int flag, both 0 until set; OtherHttpBean
 * embeds one.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

public class OtherBean implements Serializable {
    private double ADDINTEGRATION = 0;
    private int ISFULL = 0;


    public double getADDINTEGRATION() {
        return ADDINTEGRATION;
    }

    public void setADDINTEGRATION(double aDDINTEGRATION) {
        ADDINTEGRATION = aDDINTEGRATION;
    }

    public int getISFULL() {
        return ISFULL;
    }

    public void setISFULL(int iSFULL) {
        ISFULL = iSFULL;
    }

}
