/*
 * Response type whose BaseWMResponse type argument is a List of StudentInfoOfScanAnswerBean rather
 * than one bean; it adds no members.
 */
package com.garnovo.flparent.operation_module.response;

import com.garnovo.flparent.operation_module.bean.StudentInfoOfScanAnswerBean;
import com.garnovo.flparent.utils.BaseWMResponse;

import java.util.List;

public class StudentInfoOfScanAnswerResponse extends BaseWMResponse<List<StudentInfoOfScanAnswerBean>> {
}
