/*
 * Binds BaseResponse to HistoryAttendancBean, giving the history payload a concrete type; it adds
 * no members.
 */
package com.garnovo.flparent.attendance.response;

import com.garnovo.flparent.attendance.bean.HistoryAttendancBean;
import com.garnovo.flparent.utils.BaseResponse;

public class HistoryAttendancResponse extends BaseResponse<HistoryAttendancBean> {
}
