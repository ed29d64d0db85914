/*
 * Campus-platform reply with an Object payload; success is judged by its code string.
 */
package com.garnovo.flparent.http;

import com.garnovo.flparent.utils.BaseResponse;

/**
 * 校园平台的返回（code、msg、response），response已按回调要的类型解析；
 * 用GsonUtil.toJson存起来的内容可再按对应的BaseResponse子类读回
 */
public class MyResponse extends BaseResponse<Object> {

    /**
     * code为200或201时成功
     */
    public boolean isSuccess() {
        // A missing code fails both checks.
        return "200".equals(getCode()) || "201".equals(getCode());
    }
}
