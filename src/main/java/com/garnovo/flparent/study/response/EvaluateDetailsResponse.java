/*
 * Typed response wrapper binding BaseResponse's generic payload to one EvaluateDetailsBean.
 */
package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.EvaluateDetailsBean;
import com.garnovo.flparent.utils.BaseResponse;

public class EvaluateDetailsResponse extends BaseResponse<EvaluateDetailsBean>{
}
