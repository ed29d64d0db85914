package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.IntegralsRuleBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 *获取积分规则返回
 */

public class IntegralsRuleResponse extends BaseResponse<List<IntegralsRuleBean>> {
}
