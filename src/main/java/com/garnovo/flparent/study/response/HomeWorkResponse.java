package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.HomeWorkDetailInfoBean;
import com.garnovo.flparent.utils.BaseResponse;

/**
 * 作业余思考实体类
 */
public class HomeWorkResponse extends BaseResponse<HomeWorkDetailInfoBean>{
}
