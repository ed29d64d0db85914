/*
 * Typed response wrapper binding BaseResponse's generic payload to one TestDetailsBean.
 */
package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.TestDetailsBean;
import com.garnovo.flparent.utils.BaseResponse;

public class TestDetailsResponse extends BaseResponse<TestDetailsBean>{
}
