/*
 * Holds a single vote count, stored as a String.
 */
package com.app.baselib.bean;

public class VoteNumber {


    /**
     * num : 10
     */

    public String num;
}
