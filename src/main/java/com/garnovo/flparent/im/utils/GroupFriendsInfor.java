/*
 * Caches IM group data and member data, which it fills asynchronously from TIM callbacks.
 * setGrouplist() refills the group list and the group-id map together. getGroupMembers appends
 * member ids and then asks for their profiles, and each profile puts a SortModel into the map that
 * getUsersProfile reads. The constructor hands this object to a LoginPresenter as its ImLogin, so
 * on login success it drops the stored user, reloads the groups and broadcasts the result. It also
 * registers the forced-offline dialog and performs a manual re-login.
 */
package com.garnovo.flparent.im.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.garnovo.flparent.activity.AlertDialogAcrtivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.im.bean.SortModel;
import com.garnovo.flparent.personal_center.broad_case.IMLoginedBroadCastHandler;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function：群友信息详情
 */
public class GroupFriendsInfor implements Serializable,ImLogin {
     /**
      * Shared instance, created by the first getInstance call and reused after that.
      */
     private static GroupFriendsInfor infor;
     private Gson gson ;
     /**
      * Member user ids that getGroupMembers appends to on each success; no method in this class
      * clears it.
      */
     private List<String> infors ;
     /**
      * Maps a user identifier to the SortModel created when that user's profile arrives.
      */
     private Map<String,SortModel> dlelisInfor;
     /**
      * The group map and groupList are refilled together by setGrouplist(), but each one-argument
      * setter updates only one of them.
      */
     private Map<String, TIMGroupBaseInfo> group;
     private List<TIMGroupBaseInfo> groupList;
     private long unreadMessageNum;
     private List<TIMGroupDetailInfo> groupDetail;  
     private LoginPresenter loginPresenter;
     private StudentBean userBean;
     private IMLoginedBroadCastHandler iMLoginedBroadCastHandler;
     public List<TIMGroupDetailInfo> getGroupDetail() {
		return groupDetail;
	}

	public void setGroupDetail(List<TIMGroupDetailInfo> groupDetail) {
		this.groupDetail = groupDetail;
	}

	public GroupFriendsInfor(){
         gson=new Gson();
         infors=new ArrayList<String>();
         dlelisInfor = new HashMap<String, SortModel>();
         group = new HashMap<String, TIMGroupBaseInfo>();
         groupList = new ArrayList<TIMGroupBaseInfo>();
         groupDetail = new ArrayList<TIMGroupDetailInfo>();
         loginPresenter = new LoginPresenter(this);
         // Holds the parent record read from preferences, or null when none is stored.
         userBean = getUsetIfor();
         iMLoginedBroadCastHandler = new IMLoginedBroadCastHandler(ParentApplication.getContext());
     }
     public static GroupFriendsInfor getInstance(){
         if(infor==null) {
            infor = new GroupFriendsInfor();
        }
         return infor;
     }
   
     //初始化群列表
     public void setGrouplist()
     {
   	  // Runs asynchronously; onError does nothing, so the earlier contents stay in place.
   	  TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
			@Override
			public void onError(int code, String arg1) {}

			@Override
			public void onSuccess(List<TIMGroupBaseInfo> groupInfos) {
				// Both collections are cleared and rebuilt from the same result, so groups that
				// were removed on the server disappear and the map matches the list.
				group.clear();
				groupList.clear();
				groupList.addAll(groupInfos);
				for (TIMGroupBaseInfo info : groupInfos) {
					group.put(info.getGroupId(), info);
				}
			}
		});
     }
   
     //群列表
     public Map<String, TIMGroupBaseInfo> getGroupMapList(){
   	  return group;
     }
     public void setGroupMapList(List<TIMGroupBaseInfo> infor)
     {
   	// Only the map is rebuilt here and groupList is left as it was; if two entries share a group
   	// id, the later one wins.
   	group.clear();
 		for (TIMGroupBaseInfo info : infor) {
 			group.put(info.getGroupId(), info);
 		}
     }
     //群列表
     public List<TIMGroupBaseInfo> getGrouplist(){
   	  return groupList;
     }
     //设置群列表
     public void setGrouplist(List<TIMGroupBaseInfo> list){
    	 // Replaces the list contents in place, so callers holding getGrouplist() see the change;
    	 // the group map is not touched.
    	 groupList.clear();
   	 groupList.addAll(list);
     }
     public void setUnReadSystem(long unreadMessageNum)
     {
   	this.unreadMessageNum = unreadMessageNum;
     }
     //通过群ID获队所有成员的id
     public void getGroupMembers(String groupID)
     {
   	  TIMGroupManager.getInstance().getGroupMembers(groupID, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {		
			@Override
			public void onError(int code, String arg1) {
				Log.e("TAG","获取群的成员的USERid 失败"+arg1);
			}
			@Override
			public void onSuccess(List<TIMGroupMemberInfo> infors) {
				for (TIMGroupMemberInfo info : infors) {
					// Ids are appended to the shared list, so calling this for a second group
					// keeps the first group's ids as well.
					GroupFriendsInfor.this.infors.add(info.getUser());
				}
				Log.e("TAG","获取群的成员的USERid 成功");
				// The whole accumulated id list is passed on, not only this group's members.
				getUserGoupInfor(GroupFriendsInfor.this.infors);
			}
		});
     }
     //获取群成员的userid
     public List<String> getListUserID(){
   	  // Returns the live list, not a copy.
   	  return infors;
     }
   
     //获取群友的基本资料
     public void getUserGoupInfor(List<String> users) {
  		TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
  			@Override
  			public void onError(int arg0, String arg1) {
  				
  			}
  			@Override
  			public void onSuccess(List<TIMUserProfile> userInfor) {
  				for (TIMUserProfile fProfile : userInfor) {  					   
  					// Each profile maps to a new, empty SortModel and no profile fields are copied
  					// into it; an existing entry with the same identifier is replaced.
  					SortModel model = new SortModel();
  					dlelisInfor.put(fProfile.getIdentifier(), model);			        
  				}
  			}
  		});
  	}
    //获取单个群友的信息
    public SortModel getUsersProfile(String id)
    {
    	// Returns null for ids whose profile request has not yet succeeded.
    	return dlelisInfor.get(id);
    }
    //注册强制下线
    private long lastForceOffline;
    public void setForceLogout(final Context context)
    {
    	TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
			@Override
			public void onForceOffline() {
				// Debounces repeated events: with calls at t=5000 and t=5600 only the first starts
				// the dialog, because 600 is not above 1000.
				if(System.currentTimeMillis() - lastForceOffline > 1000){
					lastForceOffline = System.currentTimeMillis();
					// Uses the context captured at registration, which must be able to start an
					// activity.
					Intent intent = new Intent(context, AlertDialogAcrtivity.class);
					context.startActivity(intent);
				}
			}
			@Override
			public void onUserSigExpired() {}
		});
    }
    //断线重连
    public void LoginOut(final Context context, String useRId,String sing)
    {
  	  TIMUser user = new TIMUser();
		// The account type and app id are fixed numbers, and the same app id is passed to login.
		user.setAccountType(String.valueOf(36862));
		user.setAppIdAt3rd(String.valueOf(1400165475));
		user.setIdentifier(String.valueOf(useRId));
 		 // sing is passed to login as the user signature; the outcome is shown only as a toast.
 		 TIMManager.getInstance().login(1400165475,user, sing, new TIMCallBack() {			
 			@Override
 			public void onSuccess() {
 				SysUtil.showShortToast(context, "重新登录成功！");
 			}			
 			@Override
 			public void onError(int errcode, String errmsg) {
 				SysUtil.showShortToast(context, "重新登录失败！");
 			}
 		});
    }
	@Override
	public void onSuccess() {
		// After an IM login succeeds, the cached user is discarded, the groups are reloaded and
		// listeners are told the login worked.
		userBean = null;
        setGrouplist();
		iMLoginedBroadCastHandler.sendBroadCastOnIMLogined(true);
	}
	@Override
	public void onError(String error) {
		iMLoginedBroadCastHandler.sendBroadCastOnIMLogined(false);
	}
	/**
	 * Parses the JSON stored under USER_PARENT_INFOR; the empty default gives null, and the gson
	 * field is replaced as a side effect.
	 */
	public StudentBean getUsetIfor() {
        String pss = PreferencesService.getSetting_Str(ParentApplication.getContext(), "USER_PARENT_INFOR", "");
        StudentBean bean = null;
        if (!TextUtils.isEmpty(pss)) {
            gson = new Gson();
            bean = gson.fromJson(pss, StudentBean.class);
        }
        return bean;
    }
}
