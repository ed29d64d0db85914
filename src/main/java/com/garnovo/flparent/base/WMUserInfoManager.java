/*
 * Keeps the login state for the current student, taken from UserInfo: a singleton session key plus
 * a static permission list and the last student logged in. A call to login with the same student
 * and a loaded list succeeds at once. Otherwise the list is fetched, and an opened student goes
 * through machine login and then user login. Success is reported right after user login, and the
 * related-user fetch that follows only writes preferences. Each failure path clears the list, so
 * the next call fetches it again.
 */
package com.garnovo.flparent.base;

import android.content.Context;
import android.text.TextUtils;

import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.activity.bean.WMUserInforData;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.http.WMHttp;
import com.garnovo.flparent.http.WMHttpCallBack;
import com.garnovo.flparent.http.WMResponse;
import com.garnovo.flparent.http.YJHttp;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.PreferencesService;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WMUserInfoManager {
	
	/**
	 * Created eagerly. The static login stores the session key through get().
	 */
	private static WMUserInfoManager wmUserInfoManager = new WMUserInfoManager();

	private String ssk = null;

	/**
	 * Non-null once a fetch has succeeded. Read by the login shortcut, the permission checks and
	 * getWMClassUrl.
	 */
	private static List<GraduationAndUrlBean> mWMInfoCache = null;
	/**
	 * Set only on success paths and compared by FK_USERID to decide whether login can return at
	 * once.
	 */
	private static StudentBean mLastStudentBean;

	public static WMUserInfoManager get() {
		return wmUserInfoManager;
	}

	public String getSSK() {
		return ssk;
	}

	public void setSSK(String k) {
		ssk = k;
	}

	/**
	 * The shortcut needs both static fields, so switching students falls through to a fresh fetch.
	 */
	public static void login(final Context context, final WMLoginListener wmLoginListener) {
		if ((mWMInfoCache != null) && (mLastStudentBean != null)) {
			StudentBean studentBean = UserInfo.get().getCurrentStudentInfo();
			if ((studentBean != null) && (studentBean.FK_USERID.equals(mLastStudentBean.FK_USERID))) {
				wmLoginListener.onSuccess();
				return;
			}
		}
		if (UserInfo.get().getCurrentStudentInfo() == null) {
			wmLoginListener.onError();
			return;
		}
		YJHttp.getWMInfo(context, wmLoginListener, UserInfo.get().getCurrentStudentInfo().getPARENT_USERID()
						, new MyHttpCallBack<List<GraduationAndUrlBean>>() {
							@Override
							public void onSuccess(MyResponse response, List<GraduationAndUrlBean> data) {
								// Stored before the permission check, because isHaveWMPermission
								// reads this field rather than the callback data.
								mWMInfoCache = data;
								if (isHaveWMPermission(3)) {
									// This getNewMac returns null rather than a random id, so an
									// empty string is sent in that case.
									String mac = getNewMac();
									if (mac == null) {
										mac = "";
									}
									WMHttp.loginByMachine(context, wmLoginListener, mac, new WMHttpCallBack<Object>() {
																@Override
																public void onSuccess(WMResponse response, Object data) {
																	WMUserInfoManager.get().setSSK(response.getSsk());
																	PreferencesService.setSetting_Str(context, "KEY_LOGIN_PARENT_FACILITY", response.getResultString());
																	AccountBean accountBean = UserInfo.get().getUserAccount();
																	if (accountBean == null) {
																		mWMInfoCache = null;
																		wmLoginListener.onError();
																		return;
																	}
																	WMHttp.loginByUser(context, wmLoginListener,
																					accountBean.getUserName(), MD5Utils.getMD5(accountBean.getPasswd()).toUpperCase(),
																					new WMHttpCallBack<WMUserInforData>() {
																						@Override
																						public void onSuccess(WMResponse response, WMUserInforData data) {
																							PreferencesService.setSetting_Str(context, "KEY_USER_PARENT_INFOR_DATA", response.getResultString());
																							// Setting this together with onSuccess enables the
																							// shortcut at the top of login on the next call.
																							mLastStudentBean = UserInfo.get().getCurrentStudentInfo();
																							wmLoginListener.onSuccess();
																							// Runs after success has been reported. Its result
																							// is only written to preferences, and its error is
																							// ignored.
																							WMHttp.getRelevanceUserInfo(context, wmLoginListener,
																											data.getId() + "", new WMHttpCallBack<List<WMStudentInfoOfParentBean>>() {
																												@Override
																												public void onSuccess(
																																WMResponse response,
																																List<WMStudentInfoOfParentBean> data) {
																													PreferencesService.setSetting_Str(context,
																																	"KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId="
																																					+ UserInfo.get().getParentId(),
																																	response.getResultString());
																													// Picks the first entry whose outsideuid equals the
																													// current student's FK_USERID. With no match,
																													// nothing is stored.
																													String userid = UserInfo.get().getCurrentStudentInfo().getFK_USERID();
																													for (WMStudentInfoOfParentBean bean : data) {
																														if (userid.equals(bean.getOutsideuid())) {
																															PreferencesService.setSetting_Str(context,
																																			"KEY_WM_CURRENT_STUDENT_INFO", GsonUtil.toJson(bean));
																															break;
																														}
																													}
																												}

																												@Override
																												public void onError(String msg) {
																												}
																											});
																						}

																						@Override
																						public void onError(String msg) {
																							mWMInfoCache = null;
																							wmLoginListener.onError();
																						}
																					});
																}

																@Override
																public void onError(String msg) {
																	mWMInfoCache = null;
																	wmLoginListener.onError();
																}
															});
								} else {
									// A student without the opened flag still counts as logged in,
									// so repeat calls return at once without network login.
									mLastStudentBean = UserInfo.get().getCurrentStudentInfo();
									wmLoginListener.onSuccess();
								}
							}

							@Override
							public void onError(String msg) {
								mWMInfoCache = null;
								wmLoginListener.onError();
							}
						});
	}

	
	/**
	 * Same lookup as WMLoginHelper.isHaveWMPermission, but over mWMInfoCache and the current
	 * UserInfo student. Returns false before any fetch. Example: items "01" gives true for type 1
	 * and false for types 2, 4 and 5, which lie past the end.
	 */
	public static boolean isHaveWMPermission(int type) {
		StudentBean info = UserInfo.get().getCurrentStudentInfo();
		if ((info == null) || (mWMInfoCache == null)) {
			return false;
		}
		GraduationAndUrlBean bean = null;
		for (int i = 0; i < mWMInfoCache.size(); i++) {
			GraduationAndUrlBean urlBean = mWMInfoCache.get(i);
			if (urlBean.getFK_USERID().equals(info.getFK_USERID())) {
				bean = urlBean;
				break;
			}
		}
		if (bean == null)
			return false;
		String item = bean.getWMOPENITEMS();
		if (TextUtils.isEmpty(item)) {
			return false;
		}
		switch (type) {
		case 0:
			if (item.length() > 0 && item.substring(0, 1).equals("1")) {
				return true;
			}
			break;
		case 1:
			if (item.length() > 1 && item.substring(1, 2).equals("1")) {
				return true;
			}
			break;
		case 2:
			if (item.length() > 2 && item.substring(2, 3).equals("1")) {
				return true;
			}
			break;
		case 3:
			if (bean.getWMOPENED() == 1) {
				return true;
			}
			break;
		case 4:
			if (item.length() > 3 && item.substring(3, 4).equals("1")) {
				return true;
			}
			break;
		case 5:
			if (item.length() > 4 && item.substring(4, 5).equals("1")) {
				return true;
			}
			break;
		}
		return false;
	}

	public interface WMLoginListener {
		public void onError();
		public void onSuccess();
	}

	/**
	 * Reads mWMInfoCache and the current student directly, so call it only after login has loaded
	 * the list. Returns "" when no entry matches.
	 */
	public String getWMClassUrl() {
		StudentBean studentBean = UserInfo.get().getCurrentStudentInfo();
		GraduationAndUrlBean bean = null;
		for (int i = 0; i < mWMInfoCache.size(); i++) {
			GraduationAndUrlBean urlBean = mWMInfoCache.get(i);
			if (urlBean.getFK_USERID().equals(studentBean.getFK_USERID())) {
				bean = urlBean;
				break;
			}
		}
		return bean != null ? bean.getWMURL() : "";
	}

	/**
	 * Same wlan0 address formatting as WMLoginHelper.getNewMac. Returns null when there is no
	 * wlan0, no hardware address, or an exception.
	 */
	private static String getNewMac() {
		String result = null;
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return result;
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				result = res1.toString();
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
