/*
 * Specializes BaseResponse with a list of EducationDynamicSchoolBean entries as its type argument
 * and adds no members.
 */
package com.garnovo.flparent.education_dynamics.response;

import com.garnovo.flparent.education_dynamics.bean.EducationDynamicSchoolBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

public class EducationDynamicSchoolResponse extends BaseResponse<List<EducationDynamicSchoolBean>>{
}
