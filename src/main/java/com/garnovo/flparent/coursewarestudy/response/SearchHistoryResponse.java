/*
 * Binds BaseResponse to a List of String payload, adding no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

public class SearchHistoryResponse extends BaseResponse<List<String>> {
}
