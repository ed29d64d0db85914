/*
 * Query filter whose order type and key start as empty strings rather than null.
 */
package com.app.baselib.bean;

public class VoteDetailsFactor {

    /**
     * orderType :
     * key :
     */

    public String orderType = "";
    public String key = "";
}
