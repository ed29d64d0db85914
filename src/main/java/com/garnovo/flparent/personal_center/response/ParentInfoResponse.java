package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.ParentInfoBean;
import com.garnovo.flparent.utils.BaseResponse;

/**
 *获取家长信息返回
 */

public class ParentInfoResponse extends BaseResponse<ParentInfoBean> {
}
