/*
 * Response type that binds BaseWMResponse to ExamScoreDistributionBean as its type argument and
 * adds no members.
 */
package com.garnovo.flparent.operation_module.response;

import com.garnovo.flparent.operation_module.bean.ExamScoreDistributionBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class ExamScoreDistributionResponse extends BaseWMResponse<ExamScoreDistributionBean>{
}
