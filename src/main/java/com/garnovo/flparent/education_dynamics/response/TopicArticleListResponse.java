/*
 * Specializes BaseResponse with one TopicArticleListBean, holding both article lists, as its type
 * argument.
 */
package com.garnovo.flparent.education_dynamics.response;

import com.garnovo.flparent.education_dynamics.bean.TopicArticleListBean;
import com.garnovo.flparent.utils.BaseResponse;

public class TopicArticleListResponse extends BaseResponse<TopicArticleListBean> {
}
