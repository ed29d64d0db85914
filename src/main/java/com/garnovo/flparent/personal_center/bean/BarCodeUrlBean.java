/*
 * Wraps a single address string, CODEURL, as a Serializable object with a fixed serialVersionUID;
 * the field is null until set.
 */
package com.garnovo.flparent.personal_center.bean;

import java.io.Serializable;

public class BarCodeUrlBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String CODEURL;

    public String getCODEURL()
    {
        return CODEURL;
    }

    public void setCODEURL(String cODEURL)
    {
        CODEURL = cODEURL;
    }

}
