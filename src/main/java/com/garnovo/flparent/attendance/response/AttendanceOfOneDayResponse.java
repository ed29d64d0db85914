/*
 * Binds BaseResponse to AttendanceOfOneDayBean, so the one-day payload has a concrete type; it
 * adds no members.
 */
package com.garnovo.flparent.attendance.response;

import com.garnovo.flparent.attendance.bean.AttendanceOfOneDayBean;
import com.garnovo.flparent.utils.BaseResponse;

public class AttendanceOfOneDayResponse extends BaseResponse<AttendanceOfOneDayBean> {
}
