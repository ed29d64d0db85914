/*
 * Binds BaseWMResponse to a ResourceChannelIntroBean payload and adds no members of its own.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.ResourceChannelIntroBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class ResourceChannelIntroResponse extends BaseWMResponse<ResourceChannelIntroBean> {
}
