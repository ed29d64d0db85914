/*
 * Reply envelope whose data is a plain list; toString prints only the list, not code or message.
 */
package com.app.baselib.bean_wm;

import com.app.baselib.bean.base.BaseBean;

import java.util.List;

public class BeanWMList<T> extends BaseBean {

    public List<T> data;

    @Override
    public String toString() {
        return "BeanList{" +
                "data=" + data +
                '}';
    }
}
