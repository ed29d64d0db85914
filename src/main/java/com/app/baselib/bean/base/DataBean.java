/*
 * One page of items, with an int count kept apart from the list.
 */
package com.app.baselib.bean.base;

import java.util.List;

/**
 * 用于表示数据帮忙类。
 */

public class DataBean<T> {

    public List<T> list;
    public int count;
}
