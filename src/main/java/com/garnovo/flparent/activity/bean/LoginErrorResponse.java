/*
 * BaseResponse typed to carry a single LoginErrorBean as its payload.
 */
package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.utils.BaseResponse;

public class LoginErrorResponse extends BaseResponse<LoginErrorBean> {
}
