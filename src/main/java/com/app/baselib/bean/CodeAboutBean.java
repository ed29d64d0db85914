/*
 * Recursive id and name node whose list holds child nodes of the same type; toString prints only
 * id and name.
 */
package com.app.baselib.bean;

import java.util.List;

public class CodeAboutBean {

    public String id;
    public String name;
    public List<CodeAboutBean> list;

    @Override
    public String toString() {
        return "CodeAboutBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
