/*
 * Callback that receives the user profile list fetched by IMUsersProfile.
 */
package com.garnovo.flparent.im.activity;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface IMUserInforListener {
	public void onSuccess(List<TIMUserProfile> result);
}
