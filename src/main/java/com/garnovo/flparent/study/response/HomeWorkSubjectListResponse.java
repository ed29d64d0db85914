package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.HomeWorkSubjectListBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 作业或思考学科列表实体
 */
public class HomeWorkSubjectListResponse extends BaseResponse<List<HomeWorkSubjectListBean>>{
}
