package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.SystemMessageBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 获取系统消息
 */

public class SystemMessageResonse extends BaseResponse<List<SystemMessageBean>> {
}
