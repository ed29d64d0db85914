/*
 * Binds BaseWMResponse to a BookInfoBean payload, adding no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.BookInfoBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class BookInfoResponse extends BaseWMResponse<BookInfoBean> {
}
