/*
 * Typed response wrapper binding BaseResponse's generic payload to one MainMenuManageBean.
 */
package com.garnovo.flparent.study.response;

import com.garnovo.flparent.study.bean.MainMenuManageBean;
import com.garnovo.flparent.utils.BaseResponse;

public class MainMenuManageResponse extends BaseResponse<MainMenuManageBean>{
}
