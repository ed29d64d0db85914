/*
 * Holds one page of message rows together with the notRead and total counts that arrive with it.
 */
package com.garnovo.flparent.study.bean;

import java.util.List;

public class BaseData {
    public int notRead;
    public int total;
    public List<MessageOABean> data;

    @Override
    public String toString() {
        return "BaseData{" +
                "data=" + data +
                ", notRead=" + notRead +
                ", total=" + total +
                '}';
    }
}
