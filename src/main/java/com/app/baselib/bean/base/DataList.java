/*
 * Reply envelope whose data is a plain list with no count.
 */
package com.app.baselib.bean.base;

import java.util.List;

public class DataList<T> extends BaseBean {

    public List<T> data;
}
