/*
 * Reply envelope whose data wraps a paged list together with a count.
 */
package com.app.baselib.bean.base;

public class BeanList<T> extends BaseBean {

    public DataBean<T> data;
}
