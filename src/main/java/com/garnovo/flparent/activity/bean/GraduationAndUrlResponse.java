package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**魔镜毕业信息及默认资源库
 */

public class GraduationAndUrlResponse  extends BaseResponse<List<GraduationAndUrlBean>>  {
}
