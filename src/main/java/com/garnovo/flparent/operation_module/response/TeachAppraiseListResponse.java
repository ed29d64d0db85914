/*
 * Response type that binds BaseWMResponse to TeachAppraiseListBean as its type argument and adds
 * no members.
 */
package com.garnovo.flparent.operation_module.response;

import com.garnovo.flparent.operation_module.bean.TeachAppraiseListBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class TeachAppraiseListResponse extends BaseWMResponse<TeachAppraiseListBean>{
}
