/*
 * Binds BaseResponse to a List of CheckBookBean payload, adding no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.CheckBookBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

public class CheckBookResponse extends BaseResponse<List<CheckBookBean>> {
}
