/*
 * Binds BaseWMResponse to a ChannelBean payload, adding no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.ChannelBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class ChannelBeanResponse extends BaseWMResponse<ChannelBean>{
}
