package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.MainMenuBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 一级列表的数据返回类
 */
public class MainMenuResponse extends BaseResponse<List<MainMenuBean>>{
}
