package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.HomeWorkSubjectDateBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 作业日期列表实体
 */
public class HomeWorkSubjectDateResponse extends BaseResponse<List<HomeWorkSubjectDateBean>>{
}
