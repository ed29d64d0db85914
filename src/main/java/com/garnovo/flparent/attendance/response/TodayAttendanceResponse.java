/*
 * Binds BaseResponse to TodayAttendanceBean, giving today's payload a concrete type; it adds no
 * members.
 */
package com.garnovo.flparent.attendance.response;

import com.garnovo.flparent.attendance.bean.TodayAttendanceBean;
import com.garnovo.flparent.utils.BaseResponse;

public class TodayAttendanceResponse extends BaseResponse<TodayAttendanceBean> {
}
