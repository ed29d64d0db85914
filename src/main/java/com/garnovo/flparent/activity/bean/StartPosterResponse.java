/*
 * BaseResponse carrying one StartOrHomePosterBean, which holds both poster entries, as its
 * payload.
 */
package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.utils.BaseResponse;

public class StartPosterResponse extends BaseResponse<StartOrHomePosterBean> {
}
