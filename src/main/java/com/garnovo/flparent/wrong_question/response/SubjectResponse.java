/*
 * Binds BaseWMResponse to SubjectBean as a concrete response type, adding no members.
 */
package com.garnovo.flparent.wrong_question.response;

import com.garnovo.flparent.utils.BaseWMResponse;
import com.garnovo.flparent.wrong_question.bean.SubjectBean;

public class SubjectResponse extends BaseWMResponse<SubjectBean> {
}
