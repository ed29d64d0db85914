/*
 * Specializes BaseResponse with a list of EducationListLabelBean entries as its type argument and
 * adds no members.
 */
package com.garnovo.flparent.education_dynamics.response;

import com.garnovo.flparent.education_dynamics.bean.EducationListLabelBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

public class EducationListLabelResponse extends BaseResponse<List<EducationListLabelBean>>{
}
