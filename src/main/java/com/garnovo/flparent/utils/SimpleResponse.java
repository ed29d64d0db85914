package com.garnovo.flparent.utils;

/**
 * 只关心code和msg的校园平台返回
 */
public class SimpleResponse extends BaseResponse<Object> {
}
