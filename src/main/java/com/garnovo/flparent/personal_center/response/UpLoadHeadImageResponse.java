package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.UpLoadUserHeadImageBean;
import com.garnovo.flparent.utils.BaseResponse;

/**
 * 上传用户头像
 */

public class UpLoadHeadImageResponse extends BaseResponse<UpLoadUserHeadImageBean> {
}
