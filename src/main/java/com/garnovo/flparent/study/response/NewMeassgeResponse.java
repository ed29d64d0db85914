/*
 * Typed response wrapper binding BaseResponse's generic payload to a list of NewMessageBean.
 */
package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.NewMessageBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

public class NewMeassgeResponse extends BaseResponse<List<NewMessageBean>>{
}
