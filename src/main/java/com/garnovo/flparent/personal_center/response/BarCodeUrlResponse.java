package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.BarCodeUrlBean;
import com.garnovo.flparent.utils.BaseResponse;

/**
 *  获取二维码
 */

public class BarCodeUrlResponse extends BaseResponse<BarCodeUrlBean> {
}
