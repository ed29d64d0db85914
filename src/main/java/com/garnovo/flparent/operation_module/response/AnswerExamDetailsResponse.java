/*
 * Response type that binds BaseWMResponse to AnswerExamDetailsBean as its type argument and adds
 * no members.
 */
package com.garnovo.flparent.operation_module.response;

import com.garnovo.flparent.operation_module.bean.AnswerExamDetailsBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class AnswerExamDetailsResponse extends BaseWMResponse<AnswerExamDetailsBean>{
}
