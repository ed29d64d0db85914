/*
 * Binds BaseWMResponse to a BookAndSchoolTypeMapBean payload and adds no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.BookAndSchoolTypeMapBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class BookAndSchoolTypeMapResponse extends BaseWMResponse<BookAndSchoolTypeMapBean>{
}
