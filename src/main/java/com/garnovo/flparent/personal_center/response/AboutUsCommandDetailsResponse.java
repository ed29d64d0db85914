package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.AboutUsCommandDetailsBean;
import com.garnovo.flparent.utils.BaseResponse;

/**
 * 获取帮助和反馈指令信息详细信息 Response
 */

public class AboutUsCommandDetailsResponse extends BaseResponse<AboutUsCommandDetailsBean> {
}
