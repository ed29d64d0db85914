/*
 * Binds BaseResponse to StudentCardBean, giving the card payload a concrete type; it adds no
 * members.
 */
package com.garnovo.flparent.attendance.response;

import com.garnovo.flparent.attendance.bean.StudentCardBean;
import com.garnovo.flparent.utils.BaseResponse;

public class StudentCardResponse extends BaseResponse<StudentCardBean> {
}
