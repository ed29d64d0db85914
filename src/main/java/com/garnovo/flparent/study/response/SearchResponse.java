/*
 * Typed response wrapper binding BaseResponse's generic payload to one SearchBean.
 */
package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.SearchBean;
import com.garnovo.flparent.utils.BaseResponse;

public class SearchResponse extends BaseResponse<SearchBean>{
}
