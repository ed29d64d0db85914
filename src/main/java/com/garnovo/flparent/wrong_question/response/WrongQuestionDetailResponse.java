package com.garnovo.flparent.wrong_question.response;

import com.garnovo.flparent.utils.BaseWMResponse;
import com.garnovo.flparent.wrong_question.bean.WrongQuestionDetailBean;

/**
 * 功能：错题本详情
 */

public class WrongQuestionDetailResponse extends BaseWMResponse<WrongQuestionDetailBean> {
}
