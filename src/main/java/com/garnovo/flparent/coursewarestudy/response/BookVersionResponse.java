/*
 * Binds BaseWMResponse to a BookVersionBean payload, adding no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.BookVersionBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class BookVersionResponse extends BaseWMResponse<BookVersionBean>{
}
