/*
 * Binds BaseWMResponse to a BookDataForAddBean payload and adds no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.BookDataForAddBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class BookDataForAddResponse extends BaseWMResponse<BookDataForAddBean>{
}
