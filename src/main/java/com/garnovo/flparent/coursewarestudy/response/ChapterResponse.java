/*
 * Binds BaseResponse to a List of ChapterBean payload, adding no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.ChapterBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

public class ChapterResponse  extends BaseResponse<List<ChapterBean>>{
}
