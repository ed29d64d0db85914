package com.garnovo.flparent.attendance.response;

import com.garnovo.flparent.attendance.bean.HistoryDetailsOneDayBean;
import com.garnovo.flparent.utils.BaseResponse;

/*
* 获取历史考勤中，某一天 的详情：进出时间
* */
public class HistoryDetailsOneDayResponse extends BaseResponse<HistoryDetailsOneDayBean> {
}
