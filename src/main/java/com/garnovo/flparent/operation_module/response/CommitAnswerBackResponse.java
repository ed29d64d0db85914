/*
 * Response type that binds BaseWMResponse to CommitAnswerBackBean as its type argument and adds no
 * members.
 */
package com.garnovo.flparent.operation_module.response;

import com.garnovo.flparent.operation_module.bean.CommitAnswerBackBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class CommitAnswerBackResponse extends BaseWMResponse<CommitAnswerBackBean>{
}
