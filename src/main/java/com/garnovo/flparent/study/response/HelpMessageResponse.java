package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.HelpMessageBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 帮助返回实体
 */
public class HelpMessageResponse extends BaseResponse<List<HelpMessageBean>>{
}
