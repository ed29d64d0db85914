/*
 * Serializable page of homework results that holds a total count, a list of subject entries and a
 * list of homework entries.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StuhomeworkListBean implements Serializable {
    /**
     * total is stored on its own and is not derived from list.size(), so the two can differ.
     */
    private int total = 0;
    /**
     * Both lists start empty rather than null, but the setters store whatever is passed, null
     * included.
     */
    private List<StuhomeworkSubjcetBean> subject = new ArrayList<>();
    private List<StuhomeworkBean> list = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<StuhomeworkSubjcetBean> getSubject() {
        return subject;
    }

    public void setSubject(List<StuhomeworkSubjcetBean> subject) {
        this.subject = subject;
    }

    public List<StuhomeworkBean> getList() {
        return list;
    }

    public void setList(List<StuhomeworkBean> list) {
        this.list = list;
    }
}
