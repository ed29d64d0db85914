/*
 * Fixes BaseWMResponse's type parameter to a list of WMStudentInfoOfParentBean and adds no
 * members.
 */
package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.utils.BaseWMResponse;

import java.util.List;

public class WMStudentInfoOfParentResponse  extends BaseWMResponse<List<WMStudentInfoOfParentBean>> {
}
