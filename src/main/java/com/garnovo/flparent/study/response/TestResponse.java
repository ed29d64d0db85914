package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.TestBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 我的测试列表一级列表响应实体
 */
public class TestResponse extends BaseResponse<List<TestBean>>{
}
