/*
 * Carries one selected BookInfoBean.Book as a Serializable value; the constructor and setter store
 * the reference as given, without a null check, and the getter returns it.
 */
package com.garnovo.flparent.coursewarestudy.event;

import com.garnovo.flparent.coursewarestudy.bean.BookInfoBean;

import java.io.Serializable;

public class CheckBookEvent  implements Serializable{

    private BookInfoBean.Book checkBookBean ;

    public CheckBookEvent(BookInfoBean.Book checkBookBean) {
        this.checkBookBean = checkBookBean;
    }

    public BookInfoBean.Book getCheckBookBean() {
        return checkBookBean;
    }

    public void setCheckBookBean(BookInfoBean.Book checkBookBean) {
        this.checkBookBean = checkBookBean;
    }
}
