/*
 * Binds BaseWMResponse to an untyped Object payload, adding no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.utils.BaseWMResponse;

public class SimpleWMResponse extends BaseWMResponse<Object> {
}
