/*
 * Carries a mail's subject and content plus its attachment flag and count, all as strings.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class MessageDetailMailBean implements Serializable {

    public String subject;
    public String content;
    public String haveAttache;
    public String attachCnt;

}
