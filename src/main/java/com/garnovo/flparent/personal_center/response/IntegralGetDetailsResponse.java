package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.IntegralsGetDetailsBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 获取积分详情接口
 */

public class IntegralGetDetailsResponse extends BaseResponse<List<IntegralsGetDetailsBean>> {
}
