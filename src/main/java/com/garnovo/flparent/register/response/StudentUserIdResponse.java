/*
 * Specializes BaseResponse with StudentUserIdBean as its type argument; it adds no members.
 */
package com.garnovo.flparent.register.response;

import com.garnovo.flparent.register.bean.StudentUserIdBean;
import com.garnovo.flparent.utils.BaseResponse;

public class StudentUserIdResponse extends BaseResponse<StudentUserIdBean> {


}
