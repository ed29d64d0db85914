package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.utils.BaseResponse;

/**
 * 添加或注册子女接口
 */

public class AddStudentResponse extends BaseResponse<StudentBean> {
}
