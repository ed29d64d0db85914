/*
 * Fetches user profiles from the TIM friendship manager and hands them to a registered
 * IMUserInforListener. Both getUsersProfile overloads send the same request, and the single-ID one
 * wraps its ID in a one-element list. Results reach the caller only through the listener set by
 * setIMUserInforListener, so it must be set before the call; with no listener the result is
 * dropped. Errors are only logged under the tag "TAG" and never reach the listener, so a caller
 * waiting on it gets no callback when the request fails.
 */
package com.garnovo.flparent.im.activity;

import android.util.Log;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class IMUsersProfile {
	 private IMUserInforListener userlistener;
	 private String tag="TAG";
	public void setIMUserInforListener(IMUserInforListener userlistener){
		 this.userlistener=userlistener;
	 }
	public void getUsersProfile(List<String> userID) {
		TIMFriendshipManager.getInstance().getUsersProfile(userID, new TIMValueCallBack<List<TIMUserProfile>>() {

			@Override
			public void onError(int code, String desc) {
				Log.e(tag, "getUsersProfile failed: " + code + " desc: " + desc);
			}

			@Override
			public void onSuccess(List<TIMUserProfile> result) {
				if(userlistener!=null){
					userlistener.onSuccess(result);
				}
			}
		});
	}

	 public void getUsersProfile(String userID) {
		 List<String> users = new ArrayList<>();
		 users.add(userID);
		 TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
				@Override
				public void onError(int code, String desc) {
					Log.e(tag, "getUsersProfile failed: " + code + " desc: " + desc);
				}

				@Override
				public void onSuccess(List<TIMUserProfile> result) {
					if(userlistener!=null){
						userlistener.onSuccess(result);
					}
				}
			});
		
	}
	 
	 public void getIMGrouplist(){
         TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
             @Override
             public void onError(int code, String desc) {
             }

             @Override
             public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
            
             }
         });
     }
}
