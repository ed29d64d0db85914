package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.CollecedtBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 获取收藏
 */

public class CollecedtResponse extends BaseResponse<List<CollecedtBean>> {
}
