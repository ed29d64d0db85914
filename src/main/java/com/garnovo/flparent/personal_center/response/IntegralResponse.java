package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.IntegralBean;
import com.garnovo.flparent.utils.BaseResponse;

/**
 * 获取用户总积分接口
 */

public class IntegralResponse extends BaseResponse<IntegralBean> {
}
