/*
 * Typed response wrapper whose payload is a HomeWorkStudentBean.
 */
package com.garnovo.flparent.jgim.bean;

import com.garnovo.flparent.utils.BaseResponse;

public class HomeWorkStudentResponse extends BaseResponse<HomeWorkStudentBean> {
}
