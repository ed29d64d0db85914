/*
 * Three separate unread counters, for mail, notifications and messages; toString prints each one
 * in quotes even though they are ints.
 */
package com.garnovo.flparent.study.bean;

public class UnReadMsgCount {
    public int mailUnReadNum;
    public int notifyUnReadNum;
    public int msgUnReadNum;

    @Override
    public String toString() {
        return "UnReadMsgCount{" +
                "mailUnReadNum='" + mailUnReadNum + '\'' +
                ", msgUnReadNum='" + msgUnReadNum + '\'' +
                ", notifyUnReadNum='" + notifyUnReadNum + '\'' +
                '}';
    }
}
