/*
 * Binds BaseWMResponse to a TestPaperStructureBean payload and adds no members.
 */
package com.garnovo.flparent.coursewarestudy.response;

import com.garnovo.flparent.coursewarestudy.bean.TestPaperStructureBean;
import com.garnovo.flparent.utils.BaseWMResponse;

public class TestPaperStructureResponse extends BaseWMResponse<TestPaperStructureBean> {
}
