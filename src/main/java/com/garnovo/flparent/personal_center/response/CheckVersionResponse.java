package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.activity.bean.VersionBean;
import com.garnovo.flparent.utils.BaseResponse;

/**
 *  检查更新
 */

public class CheckVersionResponse extends BaseResponse<VersionBean> {
}
