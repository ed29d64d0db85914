/*
 * Response type that binds BaseWMResponse to ExamDetailBean as its type argument, adding no
 * members.
 */
package com.garnovo.flparent.operation_module.response;

import com.garnovo.flparent.operation_module.bean.ExamDetailBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class ExamDetailResponse extends BaseWMResponse<ExamDetailBean>{
}
