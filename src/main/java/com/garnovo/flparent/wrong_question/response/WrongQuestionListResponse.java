/*
 * Binds BaseWMResponse to WrongQuestionListBean as a concrete response type that adds no members.
 */
package com.garnovo.flparent.wrong_question.response;

import com.garnovo.flparent.utils.BaseWMResponse;
import com.garnovo.flparent.wrong_question.bean.WrongQuestionListBean;

public class WrongQuestionListResponse extends BaseWMResponse<WrongQuestionListBean> {
}
