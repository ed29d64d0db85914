/*
 * Specializes BaseResponse with a single ArtcleDetailsBean as its type argument and adds nothing
 * else.
 */
package com.garnovo.flparent.education_dynamics.response;

import com.garnovo.flparent.education_dynamics.bean.ArtcleDetailsBean;
import com.garnovo.flparent.utils.BaseResponse;

public class ArtcleDetailsResponse extends BaseResponse<ArtcleDetailsBean> {
}
