/*
 * Binds BaseResponse to a ResourceChannelForBookBean payload and adds no members of its own.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.ResourceChannelForBookBean;
import com.garnovo.flparent.utils.BaseResponse;

public class ResourceChannelForBookResponse extends BaseResponse<ResourceChannelForBookBean>{
}
