/*
 * Specializes BaseResponse with ClassInfoForCodeBean as its type argument; it adds no members.
 */
package com.garnovo.flparent.register.response;

import com.garnovo.flparent.register.bean.ClassInfoForCodeBean;
import com.garnovo.flparent.utils.BaseResponse;

public class ClassInfoResponse extends
		BaseResponse<ClassInfoForCodeBean> {


}
