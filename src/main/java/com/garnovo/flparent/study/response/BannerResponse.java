package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.BannerBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * Banner返回帮助类
 */
public class BannerResponse extends BaseResponse<List<BannerBean>>{
}
